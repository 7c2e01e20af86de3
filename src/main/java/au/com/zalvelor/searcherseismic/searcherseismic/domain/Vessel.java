/*
 * Holds one record from either feed that FeedService parses. News items fill author, title, desc,
 * link, pubDate and url_img, while vessel-survey records fill imo, recv_time, vessel_name,
 * company_name, sog, cog, survey_name, client and age. Both kinds of record fill latitude and
 * longitude. Fields the source does not supply stay null or 0, and the object is passed between
 * Android components as a Parcel.
 */
package au.com.zalvelor.searcherseismic.searcherseismic.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class Vessel implements Parcelable {

    public long id;

    public String author;
    public String title;
    public String desc;
    public String link;
    /**
     * Coordinates are kept as text for both feeds: news items take them from georss:point, and
     * vessel records take them from separate elements.
     */
    public String latitude;
    public String longitude;
    public String textDate;
    public String pubDate;
    public String url_img;

    /**
     * FeedService's parsers do not set this field, so it stays 0 on the records they build.
     */
    public long company_id;

    public String imo;
    public String recv_time;
    public String vessel_name;
    public String company_name;
    public String sog;
    public String cog;
    public String survey_name;
    public String client;
    public String age;

    private static final long serialVersionUID = 6601006766832473959L;

    public static final Parcelable.Creator<Vessel> CREATOR = new Parcelable.Creator<Vessel>() {
        public Vessel createFromParcel(Parcel source) {
            Vessel option = new Vessel();
            option.readFromParcel(source);
            return option;
        }

        public Vessel[] newArray(int size) {
            return new Vessel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, eight news strings ending with pubDate, company_id, the nine vessel
        // strings, and url_img last. readFromParcel mirrors this order exactly, so a new field
        // must go into the same slot in both methods.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.link);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
        dest.writeString(this.author);
        dest.writeString(this.textDate);
        dest.writeString(this.pubDate);

        dest.writeLong(this.company_id);
        dest.writeString(this.imo);
        dest.writeString(this.recv_time);
        dest.writeString(this.vessel_name);
        dest.writeString(this.company_name);
        dest.writeString(this.sog);
        dest.writeString(this.cog);
        dest.writeString(this.survey_name);
        dest.writeString(this.client);
        dest.writeString(this.age);

        dest.writeString(this.url_img);
    }

    public void readFromParcel(Parcel source) {
        this.id = source.readLong();
        this.title = source.readString();
        this.desc = source.readString();
        this.link = source.readString();
        this.latitude = source.readString();
        this.longitude = source.readString();
        this.author = source.readString();
        this.textDate = source.readString();
        this.pubDate = source.readString();
        this.company_id = source.readLong();

        this.imo = source.readString();
        this.recv_time = source.readString();
        this.vessel_name = source.readString();
        this.company_name = source.readString();
        this.sog = source.readString();
        this.cog = source.readString();
        this.survey_name = source.readString();
        this.client = source.readString();
        this.age = source.readString();

        this.url_img = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Shows desc, which holds the news description and stays null on records built from the
        // vessel feed.
        return "Vessel{" +
                "name='" + this.desc + '\'' +
                '}';
    }
}
