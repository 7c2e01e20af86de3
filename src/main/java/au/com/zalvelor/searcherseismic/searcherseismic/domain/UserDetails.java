/*
 * Holds the stored account record for the user, with its plan and trial flags kept as strings, and
 * carries it between Android components as a Parcel.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class UserDetails implements Parcelable {

    public long id;
    public String username;
    public String ispro;
    public String istrial;
    public String date_trial;
    public String email;
    public long subscribeType;
    public String date_end;

    private static final long serialVersionUID = 6601006766832473959L;

    public static final Creator<UserDetails> CREATOR = new Creator<UserDetails>() {
        public UserDetails createFromParcel(Parcel source) {
            UserDetails option = new UserDetails();
            option.readFromParcel(source);
            return option;
        }

        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight fields go out as id, username, ispro, istrial, date_trial, email,
        // subscribeType, date_end, and readFromParcel reads them in the same order. A new field
        // must be added in the same position in both methods, or every later value is read into
        // the wrong field.
        dest.writeLong(this.id);
        dest.writeString(this.username);
        dest.writeString(this.ispro);
        dest.writeString(this.istrial);

        dest.writeString(this.date_trial);
        dest.writeString(this.email);
        dest.writeLong(this.subscribeType);
        dest.writeString(this.date_end);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.username = source.readString();
        this.ispro = source.readString();
        this.istrial = source.readString();
        this.date_trial = source.readString();
        this.email = source.readString();
        this.subscribeType = source.readLong();
        this.date_end = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows only the username out of the eight fields.
        return "User{" +
                "name='" + this.username + '\'' +
                '}';
    }
}
