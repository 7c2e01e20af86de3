/*
 * Fills every instance field of each record with its own value by reflection, writes the record to
 * a Parcel, reads it back with the class's CREATOR and compares all instance fields. SearchDB's
 * selected flag does not survive the parcel, so the test checks that it comes back false and sets
 * it before comparing the rest.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelTest {

    @Test
    public void recordsComeBackFromAParcel() throws Exception {
        Vessel vessel = filled(new Vessel());
        assertSameFields(vessel, roundTrip(vessel, Vessel.CREATOR));

        UserDetails user = filled(new UserDetails());
        assertSameFields(user, roundTrip(user, UserDetails.CREATOR));

        SearchDB search = filled(new SearchDB());
        search.selected = true;
        SearchDB copy = roundTrip(search, SearchDB.CREATOR);
        assertFalse(copy.selected);
        copy.selected = true;
        assertSameFields(search, copy);
    }

    /** Gives every instance field its own value: its name for a string, its place for a long. */
    private static <T> T filled(T record) throws IllegalAccessException {
        int place = 1;
        for (Field field : record.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            // Fields of other types keep their defaults, which is why selected is set by hand
            // above.
            if (field.getType() == String.class) {
                field.set(record, field.getName());
            } else if (field.getType() == long.class) {
                // place gives each long a different value (1, 2, 3 and so on), so longs written or
                // read in swapped order would be caught.
                field.setLong(record, place++);
            }
        }
        return record;
    }

    private static void assertSameFields(Object expected, Object actual) throws IllegalAccessException {
        assertEquals(expected.getClass(), actual.getClass());
        // Only declared fields are compared, so inherited fields are not checked.
        for (Field field : expected.getClass().getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers())) {
                assertEquals(field.getName(), field.get(expected), field.get(actual));
            }
        }
    }

    private static <T extends Parcelable> T roundTrip(T record, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // Rewinds to the start of the parcel, because without it reading would begin at the end of
        // what was written.
        parcel.setDataPosition(0);
        T copy = creator.createFromParcel(parcel);
        parcel.recycle();
        return copy;
    }
}
