/*
 * Checks DBService against the app database. save replaces whatever was stored before, and the
 * finders match by name, by exact coordinate strings and by company. The insert, update, execSQL
 * and delete calls return new ids and row counts.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBServiceTest {

    private final DBService db = new DBService(RuntimeEnvironment.getApplication());

    private static Vessel vessel(String name, String company, String latitude, String longitude) {
        Vessel v = new Vessel();
        v.vessel_name = name;
        v.company_name = company;
        v.latitude = latitude;
        v.longitude = longitude;
        return v;
    }

    @Test
    public void lookUpsFindTheStoredVessels() {
        // The second save replaces this one, which is why "Old" is not found below.
        db.save(Arrays.asList(vessel("Old", "Gone", "0", "0")));
        db.save(Arrays.asList(vessel("Alpha", "Acme", "-33.50", "151.2"),
                vessel("Beta", "Acme", "-20.1", "118.6"), vessel("Gamma", "Other", "-38.7", "141.5")));

        List<Vessel> all = db.findAll();
        assertEquals(3, all.size());
        assertEquals("Alpha", all.get(0).vessel_name);
        assertEquals("Acme", db.findByNome("Beta").company_name);
        assertNull(db.findByNome("Old"));
        assertEquals("Gamma", db.findByLatLng("-38.7", "141.5").vessel_name);
        // Coordinates match as text, so "-33.5" does not find the row stored as "-33.50".
        assertNull(db.findByLatLng("-33.5", "151.2"));
        // findByCompany takes a vessel name and returns every vessel of that vessel's company:
        // Beta belongs to Acme, and Acme has both Alpha and Beta.
        assertEquals(2, db.findByCompany("Beta").size());
        assertTrue(db.findByCompany("Old").isEmpty());
        // findByCompanyMaps takes the company name itself, and "Other" has only Gamma.
        assertEquals(1, db.findByCompanyMaps("Other").size());
        assertTrue(db.findByCompanyMaps("Nobody").isEmpty());
    }

    @Test
    public void editsChangeRowsAndCountThem() {
        ContentValues values = new ContentValues();
        values.put("vessel_name", "Alpha");
        // insert returns the new row's id, which the raw update below uses.
        long id = db.insert(values);
        values.put("vessel_name", "Beta");
        db.insert(values);

        ContentValues company = new ContentValues();
        company.put("company_name", "Acme");
        assertEquals(1, db.update(company, "vessel_name = ?", new String[]{"Alpha"}));
        assertEquals("Acme", db.findByNome("Alpha").company_name);

        db.execSQL("update vessel set sog = ? where _id = ?", new Object[]{"4.5", id});
        assertEquals("4.5", db.findByNome("Alpha").sog);

        Vessel alpha = db.findByNome("Alpha");
        assertEquals(1, db.delete(alpha));
        // A second delete of the same vessel finds no row and returns 0, and deleteAll then counts
        // the one row left, Beta.
        assertEquals(0, db.delete(alpha));
        assertEquals(1, db.deleteAll());
        assertTrue(db.findAll().isEmpty());
    }
}
