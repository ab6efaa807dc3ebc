/*
 * Holds a teacher's details as an ObjectBox entity that Gson can fill from JSON and Android can
 * pass in a Parcel. writeToParcel and the Parcel constructor move the seven fields in the same
 * order: long, int, String, String, int, int, String. The two must stay in step. CREATOR is what
 * Android calls to rebuild an instance from that Parcel.
 */
package com.jalrenia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import io.objectbox.annotation.Id;

import io.objectbox.annotation.Entity;

import com.google.gson.annotations.SerializedName;

/**
 *@Description: 老师详情信息
 */
@Entity
public class TeacherInfo implements Parcelable {
    /**
     * Store key, which is 0 until TeacherInfoCursor.put writes back the id it gets.
     */
    @Id
    public long _id;
    /**
     * Gson fills this from the JSON key teacher_id, and it holds a value separate from _id.
     */
    @SerializedName(value = "teacher_id")
    public int id;
    public String name;
    public String brief;
    public int star_rating;
    public int teaching_time;
    public String head_portrait;

    /**
     * Leaves _id at 0, so the object has no store key until a put assigns one.
     */
    public TeacherInfo(int id, String name, String brief, int star_rating, int teaching_time, String head_portrait) {
        this.id = id;
        this.name = name;
        this.brief = brief;
        this.star_rating = star_rating;
        this.teaching_time = teaching_time;
        this.head_portrait = head_portrait;
    }
    /**
     * Android's Parcelable contract requires a public static field named CREATOR.
     */
    public static final Creator<TeacherInfo> CREATOR = new Creator<TeacherInfo>() {
        @Override
        public TeacherInfo createFromParcel(Parcel in) {
            return new TeacherInfo(in);
        }

        @Override
        public TeacherInfo[] newArray(int size) {
            return new TeacherInfo[size];
        }
    };

    public static Creator<TeacherInfo> getCREATOR() {
        return CREATOR;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStar_rating() {
        return star_rating;
    }

    public void setStar_rating(int star_rating) {
        this.star_rating = star_rating;
    }

    public int getTeaching_time() {
        return teaching_time;
    }

    public void setTeaching_time(int teaching_time) {
        this.teaching_time = teaching_time;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    /**
     * Leaves every field at its default, 0 or null.
     */
    public TeacherInfo() {
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Swapping two reads of the same type would
     * silently mix up the fields.
     */
    public TeacherInfo(Parcel parcel){
        _id=parcel.readLong();
        id=parcel.readInt();
        name=parcel.readString();
        brief=parcel.readString();
        star_rating=parcel.readInt();
        teaching_time=parcel.readInt();
        head_portrait=parcel.readString();


    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(brief);
        dest.writeInt(star_rating);
        dest.writeInt(teaching_time);
        dest.writeString(head_portrait);



    }
}
