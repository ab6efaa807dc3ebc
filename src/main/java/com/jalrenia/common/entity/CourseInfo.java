/*
 * Holds one course record that Gson fills from JSON and that Android's Parcelable mechanism
 * carries between components. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, and CREATOR calls that constructor when a parcel is unpacked. The
 * public fields are read and written both directly and through the getters and setters.
 */
package com.jalrenia.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CourseInfo implements Parcelable {

    /**
     * Gson fills id from the JSON key "good_id". The other fields use keys that match their own
     * names.
     */
    @SerializedName("good_id")
    public int id;
    public String good_no;
    public String name;
    public int type;
    public String describe;
    public String display_price;
    public int sold_total;
    public int limit_buy;
    public int limit_num;
    public String img_url;
    /**
     * Both booleans travel through the parcel as a single byte, 1 for true and 0 for false.
     */
    public boolean discount_status;
    public int discount_price;
    public String push_time;
    /**
     * The list is parceled with writeTypedList and read back with TeacherInfo.CREATOR, so
     * TeacherInfo must itself be Parcelable.
     */
    public List<TeacherInfo> teachers;
    public boolean gift_status;
    public int subjectId;
    public String sale_time;
    public String sale_time_left;
    public int total_hours;


    /**
     * Reads the fields in the same order that writeToParcel writes them. Adding, removing or
     * reordering a field on only one side shifts every later read, so for example total_hours
     * would end up taking bytes meant for another field.
     */
    public CourseInfo(Parcel in) {
        id = in.readInt();
        good_no = in.readString();
        name = in.readString();
        type = in.readInt();
        describe = in.readString();
        display_price = in.readString();
        sold_total = in.readInt();
        limit_buy = in.readInt();
        limit_num = in.readInt();
        img_url = in.readString();
        // Any non-zero byte means true, which matches the 1/0 written for discount_status in
        // writeToParcel.
        discount_status = in.readByte() != 0;
        discount_price = in.readInt();
        push_time = in.readString();
        // createTypedArrayList returns null when writeTypedList was given a null list, so teachers
        // can come back null.
        teachers = in.createTypedArrayList(TeacherInfo.CREATOR);
        gift_status = in.readByte() != 0;
        subjectId = in.readInt();
        sale_time = in.readString();
        sale_time_left = in.readString();
        total_hours = in.readInt();
    }

    /**
     * No-argument constructor used when building a course empty. Ints start at 0, booleans at
     * false, and strings and the list at null.
     */
    public CourseInfo() {
    }

    /**
     * Android looks up this static CREATOR to rebuild CourseInfo objects and arrays of them from a
     * parcel.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };

    public String getDescribe() {
        return describe;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public String getDisplay_price() {
        return display_price;
    }

    public String getGood_no() {
        return good_no;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getLimit_buy() {
        return limit_buy;
    }

    public int getLimit_num() {
        return limit_num;
    }

    public String getName() {
        return name;
    }

    public String getPush_time() {
        return push_time;
    }

    public String getSale_time() {
        return sale_time;
    }

    public String getSale_time_left() {
        return sale_time_left;
    }

    public int getSold_total() {
        return sold_total;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public List<TeacherInfo> getTeachers() {
        return teachers;
    }

    public int getTotal_hours() {
        return total_hours;
    }

    public int getType() {
        return type;
    }

    public boolean isDiscount_status() {
        return discount_status;
    }

    public boolean isGift_status() {
        return gift_status;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public void setDiscount_status(boolean discount_status) {
        this.discount_status = discount_status;
    }

    public void setDisplay_price(String display_price) {
        this.display_price = display_price;
    }

    public void setGift_status(boolean gift_status) {
        this.gift_status = gift_status;
    }

    public void setGood_no(String good_no) {
        this.good_no = good_no;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setLimit_buy(int limit_buy) {
        this.limit_buy = limit_buy;
    }

    public void setLimit_num(int limit_num) {
        this.limit_num = limit_num;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPush_time(String push_time) {
        this.push_time = push_time;
    }

    public void setSale_time(String sale_time) {
        this.sale_time = sale_time;
    }

    public void setSale_time_left(String sale_time_left) {
        this.sale_time_left = sale_time_left;
    }

    public void setSold_total(int sold_total) {
        this.sold_total = sold_total;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setTeachers(List<TeacherInfo> teachers) {
        this.teachers = teachers;
    }

    public void setTotal_hours(int total_hours) {
        this.total_hours = total_hours;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Builds a partial course that has only a name and a subject id. Every other field keeps its
     * default value.
     */
    public CourseInfo(String name, int subjectId) {
        this.name = name;
        this.subjectId = subjectId;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields are special objects such as file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(good_no);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(describe);
        dest.writeString(display_price);
        dest.writeInt(sold_total);
        dest.writeInt(limit_buy);
        dest.writeInt(limit_num);
        dest.writeString(img_url);
        dest.writeByte((byte) (discount_status ? 1 : 0));
        dest.writeInt(discount_price);
        dest.writeString(push_time);
        dest.writeTypedList(teachers);
        dest.writeByte((byte) (gift_status ? 1 : 0));
        dest.writeInt(subjectId);
        dest.writeString(sale_time);
        dest.writeString(sale_time_left);
        // total_hours is written last, so it must also stay the last value read in the Parcel
        // constructor.
        dest.writeInt(total_hours);
    }
}
