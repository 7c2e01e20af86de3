/*
 * Provides static calls to read and update the stored user record through DBService, creating a
 * new DBService from the given Context on each call.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import android.content.Context;

import java.io.IOException;

public class UserService {

    public static UserDetails getUser(Context context)
            throws IOException {

        DBService dbService = new DBService(context);
        return dbService.getUserDetails();
    }

    public static void updateUser(Context context, UserDetails user)
            throws IOException {

        DBService dbService = new DBService(context);
        dbService.updateUserStatus(user);
    }
}
