/*
 * Carries one search suggestion, a text plus a kind, and can be passed between Android components
 * as a Parcel.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchDB implements Parcelable {

    public long id;
    public String desc;
    /**
     * FeedService sets 1 for a vessel name and 2 for a company name.
     */
    public long tipo;
    /**
     * This field is not written to the Parcel, so it is always false on an object rebuilt by
     * CREATOR.
     */
    public boolean selected;
    private static final long serialVersionUID = 6601006766832473959L;

    public static final Parcelable.Creator<SearchDB> CREATOR = new Parcelable.Creator<SearchDB>() {
        public SearchDB createFromParcel(Parcel source) {
            SearchDB option = new SearchDB();
            option.readFromParcel(source);
            return option;
        }

        public SearchDB[] newArray(int size) {
            return new SearchDB[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as id, desc, tipo, and readFromParcel must read them back in that same
        // order.
        dest.writeLong(this.id);
        dest.writeString(this.desc);
        dest.writeLong(this.tipo);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.desc = source.readString();
        this.tipo = source.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the id under the label name.
        return "SearchObject{" +
                "name='" + this.id + '\'' +
                '}';
    }
}
