/*
 * Checks that PermissionType packs an EnumSet into a string and unpacks it to the same types, with
 * an empty string unpacking to none. It also checks that convert maps Android permission names to
 * the types they belong to.
 */
package com.zendatia.mobile.android.common.data;

import static org.junit.Assert.assertEquals;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PermissionTypeTest {

    @Test
    public void packedSetUnpacksToTheSameTypes() {
        EnumSet<PermissionType> types = EnumSet.of(PermissionType.LOCATION, PermissionType.STORAGE);
        assertEquals(types, new HashSet<>(PermissionType.unpack(PermissionType.pack(types))));
        assertEquals(0, PermissionType.unpack("").size());
    }

    @Test
    public void convertFindsTheTypeOfAnyOfItsPermissions() {
        // INTERNET maps to no type here, so the result holds only LOCATION and SMS, and comparing
        // as sets ignores order and duplicates.
        assertEquals(EnumSet.of(PermissionType.LOCATION, PermissionType.SMS),
                new HashSet<>(PermissionType.convert(Arrays.asList(
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_SMS,
                        Manifest.permission.INTERNET))));
    }
}
