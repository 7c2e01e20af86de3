/*
 * Checks that getUser gives the one stored user, with id 1 and neither pro nor on trial. It also
 * checks that updateUser writes each edited field, so a later getUser reads the fields back.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void theOneUserIsSeededFreeAndUpdated() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserDetails user = UserService.getUser(context);
        assertEquals(1, user.id);
        assertEquals("No", user.ispro);
        assertEquals("No", user.istrial);

        user.username = "ana";
        user.email = "ana@mail.example";
        user.ispro = "Yes";
        user.subscribeType = 2;
        user.date_end = "2027-01-01";
        // The edits reach storage only through updateUser, and the next getUser reads a new
        // object, so the assertions test what was stored.
        UserService.updateUser(context, user);

        UserDetails stored = UserService.getUser(context);
        assertEquals("ana", stored.username);
        assertEquals("ana@mail.example", stored.email);
        assertEquals("Yes", stored.ispro);
        assertEquals(2, stored.subscribeType);
        assertEquals("2027-01-01", stored.date_end);
    }
}
