package com.zendatia.mobile.android.common.data;

import android.Manifest;
import android.text.TextUtils;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The groups of platform permissions the app asks for; each type is granted only when all its
 * permission strings are.
 */
public enum PermissionType {
    LOCATION(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
    STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
    SMS(Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS),
    CAMERA(Manifest.permission.CAMERA);

    private final String[] values;

    PermissionType(String... values) {
        this.values = values;
    }

    public String[] getValues() {
        return values.clone();
    }

    /**
     * The types that any of the given platform permission strings belongs to.
     */
    public static Set<PermissionType> convert(Collection<String> permissions) {
        final Set<PermissionType> types = new LinkedHashSet<>();
        for (PermissionType type : values()) {
            for (String value : type.values) {
                if (permissions.contains(value)) {
                    types.add(type);
                    break;
                }
            }
        }
        return types;
    }

    /**
     * The names of the types joined by commas, to pass a set through a Bundle.
     */
    public static String pack(Set<PermissionType> types) {
        final Set<String> names = new LinkedHashSet<>();
        for (PermissionType type : types) {
            names.add(type.name());
        }
        return TextUtils.join(",", names);
    }

    public static Set<PermissionType> unpack(String packed) {
        final Set<PermissionType> types = new LinkedHashSet<>();
        if (TextUtils.isEmpty(packed)) {
            return types;
        }
        for (String name : packed.split(",")) {
            types.add(valueOf(name));
        }
        return types;
    }
}
