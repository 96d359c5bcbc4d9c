/*
 * Request body that Gson writes with snake_case keys for a new user's first name, last name, email
 * and location. The constructor sets the fields once and nothing here changes them afterwards.
 * Hand-written equals, hashCode and toString give it value-style behaviour.
 */
package com.zendatia.mobile.android.common.rest.model;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class CreateUserBody {

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("email")
    private String email;

    @SerializedName("location")
    private GeoLocation location;

    /**
     * Kotlin's checkParameterIsNotNull throws, naming the parameter, if any argument is null, so a
     * constructed body holds no nulls.
     */
    public CreateUserBody(String firstName, String lastName, String email, GeoLocation location) {
        Intrinsics.checkParameterIsNotNull(firstName, "firstName");
        Intrinsics.checkParameterIsNotNull(lastName, "lastName");
        Intrinsics.checkParameterIsNotNull(email, "email");
        Intrinsics.checkParameterIsNotNull(location, "location");
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.location = location;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference returns true at once. Otherwise the object must be a CreateUserBody
        // whose four fields all pass Intrinsics.areEqual, which treats two nulls as equal and
        // otherwise calls equals.
        if (this != obj) {
            if (obj instanceof CreateUserBody) {
                CreateUserBody createUserBody = (CreateUserBody) obj;
                if (Intrinsics.areEqual((Object) this.firstName, (Object) createUserBody.firstName) && Intrinsics.areEqual((Object) this.lastName, (Object) createUserBody.lastName) && Intrinsics.areEqual((Object) this.email, (Object) createUserBody.email) && Intrinsics.areEqual(this.location, createUserBody.location)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String str = this.firstName;
        int i = 0;
        // Folds the fields in order as ((first*31 + last)*31 + email)*31 + location, with null
        // counting as 0. For example, firstName "a" (97) with every other hash 0 gives 97*31*31*31
        // = 2889727.
        int hashCode = (str != null ? str.hashCode() : 0) * 31;
        str = this.lastName;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        str = this.email;
        hashCode = (hashCode + (str != null ? str.hashCode() : 0)) * 31;
        GeoLocation geoLocation = this.location;
        if (geoLocation != null) {
            i = geoLocation.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public String toString() {
        return "CreateUserBody(firstName=" + this.firstName + ", lastName=" + this.lastName + ", email=" + this.email + ", location=" + this.location + ")";
    }
}
