/*
 * Describes the CourseDetailInfo entity to ObjectBox: its names, its entity ID, the cursor factory
 * that writes it, the ID getter, and one Property per stored field. Each Property pairs an
 * ordinal, which is its position in __ALL_PROPERTIES, with a separate model property ID, and
 * CourseDetailInfoCursor reads those IDs to label the values it writes. Gift, specs and teachers
 * are declared as String columns, together with their converter class and the Java type they
 * convert from. Static fields rely on top-to-bottom initialisation, so the singleton must exist
 * before the properties, and the properties before the array and ID property that collect them.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import com.jalrenia.common.entity.convert.GiftStringsConverter;
import com.jalrenia.common.entity.convert.SpecsStringsConverter;
import com.jalrenia.common.entity.convert.TeacherInfoStringsConverter;

import io.objectbox.EntityInfo;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

import io.objectbox.Property;

/**
 * Properties for entity "CourseDetailInfo". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CourseDetailInfo_ implements EntityInfo<CourseDetailInfo> {

    /**
     * __DB_NAME, __ENTITY_NAME, getEntityName and getDbName all repeat the same literal, so a
     * rename must change every copy together.
     */
    public static final String __DB_NAME = "CourseDetailInfo";

    /**
     * getEntityId returns this same value as a literal rather than reading the constant, so the
     * two must be kept equal by hand.
     */
    public static final int __ENTITY_ID = 7;

    public static final String __ENTITY_NAME = "CourseDetailInfo";

    public static final Class<CourseDetailInfo> __ENTITY_CLASS = CourseDetailInfo.class;

    /**
     * One factory instance is created here and handed out by every call to getCursorFactory.
     */
    public static final CursorFactory<CourseDetailInfo> __CURSOR_FACTORY = new CourseDetailInfoCursor.Factory();

    /**
     * CourseDetailInfoCursor.ID_GETTER refers to this same instance, so both read IDs the same
     * way.
     */
    @Internal
    public static final CourseDetailInfoIdGetter __ID_GETTER = new CourseDetailInfoIdGetter();

    @Override
    public Class<CourseDetailInfo> getEntityClass() {
        return CourseDetailInfo.class;
    }

    @Override
    public String getEntityName() {
        return "CourseDetailInfo";
    }

    @Override
    public String getDbName() {
        return "CourseDetailInfo";
    }

    @Override
    public int getEntityId() {
        return 7;
    }

    /**
     * The array order follows the ordinals, so index 3 holds origin_price even though its property
     * ID is 19.
     */
    @Override
    public Property<CourseDetailInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<CourseDetailInfo> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * _id is the only property constructed with the ID flag set to true, and its database name is
     * also "_id".
     */
    @Override
    public Property<CourseDetailInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<CourseDetailInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * This must be initialised before the Property fields below, because each of them passes
     * __INSTANCE to its constructor. Since static fields initialise top to bottom, moving this
     * line later would leave those properties holding null.
     */
    public static final CourseDetailInfo_ __INSTANCE = new CourseDetailInfo_();

    /**
     * @property _id
     */
    public static final Property<CourseDetailInfo> _id = new Property<>(__INSTANCE, 0, 1, long.class, "_id", true, "_id");

    /**
     * @property content
     */
    public static final Property<CourseDetailInfo> content = new Property<>(__INSTANCE, 1, 2, String.class, "content");

    /**
     * @property describe
     */
    public static final Property<CourseDetailInfo> describe = new Property<>(__INSTANCE, 2, 3, String.class, "describe");

    /**
     * @property origin_price
     */
    public static final Property<CourseDetailInfo> origin_price = new Property<>(__INSTANCE, 3, 19, double.class, "origin_price");

    /**
     * @property discount_price
     */
    public static final Property<CourseDetailInfo> discount_price = new Property<>(__INSTANCE, 4, 4, double.class, "discount_price");

    /**
     * @property discount_status
     */
    public static final Property<CourseDetailInfo> discount_status = new Property<>(__INSTANCE, 5, 5, boolean.class, "discount_status");

    /**
     * @property display_price
     */
    public static final Property<CourseDetailInfo> display_price = new Property<>(__INSTANCE, 6, 6, String.class, "display_price");

    /**
     * @property gift
     */
    public static final Property<CourseDetailInfo> gift = new Property<>(__INSTANCE, 7, 7, String.class, "gift", false, "gift", GiftStringsConverter.class, Gift.class);

    /**
     * @property gift_status
     */
    public static final Property<CourseDetailInfo> gift_status = new Property<>(__INSTANCE, 8, 8, boolean.class, "gift_status");

    /**
     * @property good_id
     */
    public static final Property<CourseDetailInfo> good_id = new Property<>(__INSTANCE, 9, 9, int.class, "good_id");

    /**
     * @property good_no
     */
    public static final Property<CourseDetailInfo> good_no = new Property<>(__INSTANCE, 10, 10, String.class, "good_no");

    /**
     * @property has_book
     */
    public static final Property<CourseDetailInfo> has_book = new Property<>(__INSTANCE, 11, 11, boolean.class, "has_book");

    /**
     * @property img_url
     */
    public static final Property<CourseDetailInfo> img_url = new Property<>(__INSTANCE, 12, 12, String.class, "img_url");

    /**
     * @property name
     */
    public static final Property<CourseDetailInfo> name = new Property<>(__INSTANCE, 13, 13, String.class, "name");

    /**
     * @property push_time
     */
    public static final Property<CourseDetailInfo> push_time = new Property<>(__INSTANCE, 14, 14, String.class, "push_time");

    /**
     * @property sold_total
     */
    public static final Property<CourseDetailInfo> sold_total = new Property<>(__INSTANCE, 15, 15, int.class, "sold_total");

    /**
     * @property specs
     */
    public static final Property<CourseDetailInfo> specs = new Property<>(__INSTANCE, 16, 16, String.class, "specs", false, "specs", SpecsStringsConverter.class, List.class);

    /**
     * @property teachers
     */
    public static final Property<CourseDetailInfo> teachers = new Property<>(__INSTANCE, 17, 17, String.class, "teachers", false, "teachers", TeacherInfoStringsConverter.class, List.class);

    /**
     * @property type
     */
    public static final Property<CourseDetailInfo> type = new Property<>(__INSTANCE, 18, 18, int.class, "type");

    /**
     * @property total_hours
     */
    public static final Property<CourseDetailInfo> total_hours = new Property<>(__INSTANCE, 19, 20, int.class, "total_hours");

    /**
     * @property sale_time
     */
    public static final Property<CourseDetailInfo> sale_time = new Property<>(__INSTANCE, 20, 21, String.class, "sale_time");

    /**
     * @property sale_time_left
     */
    public static final Property<CourseDetailInfo> sale_time_left = new Property<>(__INSTANCE, 21, 22, String.class, "sale_time_left");

    /**
     * @property total_money
     */
    public static final Property<CourseDetailInfo> total_money = new Property<>(__INSTANCE, 22, 24, double.class, "total_money");

    /**
     * @property spec
     */
    public static final Property<CourseDetailInfo> spec = new Property<>(__INSTANCE, 23, 23, String.class, "spec");

    /**
     * CourseDetailInfoCursor.getId delegates here, so the cursor and the entity info read the same
     * _id field.
     */
    @Internal
    public static final class CourseDetailInfoIdGetter implements IdGetter<CourseDetailInfo> {

        @Override
        public long getId(CourseDetailInfo object) {
            return object.get_id();
        }
    }

    /**
     * Declared after every property, so none of its entries is null. IDs equal ordinal + 1 only
     * for _id, content and describe. From discount_price on, most IDs equal the ordinal. The
     * exceptions are origin_price (3 → 19), total_hours (19 → 20), sale_time (20 → 21),
     * sale_time_left (21 → 22) and total_money (22 → 24).
     */
    public static final Property<CourseDetailInfo>[] __ALL_PROPERTIES = new Property[]{
            _id,
            content,
            describe,
            origin_price,
            discount_price,
            discount_status,
            display_price,
            gift,
            gift_status,
            good_id,
            good_no,
            has_book,
            img_url,
            name,
            push_time,
            sold_total,
            specs,
            teachers,
            type,
            total_hours,
            sale_time,
            sale_time_left,
            total_money,
            spec
    };

    /**
     * Aliases _id, so it has to come after _id is initialised; placed earlier it would be null.
     */
    public static final Property<CourseDetailInfo> __ID_PROPERTY = _id;

}
