/*
 * Read access to a user's id, first name and last name.
 */
package com.ellelin.mobile.social;

public interface Profile {
    String getFirstName();

    String getId();

    String getLastName();
}
