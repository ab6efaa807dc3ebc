/*
 * Writes CourseDetailInfo objects into an ObjectBox store by flattening each entity into a chain
 * of native collect calls, each covering a batch of property slots. Nullable strings and the
 * converter-backed fields (gift, specs, teachers) supply their property ID only when non-null, so
 * absent values are left out of the write. The three converters turn the Gift and the two lists
 * into strings first. Property IDs come from CourseDetailInfo_, and the last call returns the
 * stored ID, which put writes back into the entity. The nested Factory is how the store builds
 * this cursor for a transaction.
 */
package com.jalrenia.common.entity;

import io.objectbox.annotation.apihint.Internal;

import com.jalrenia.common.entity.convert.GiftStringsConverter;
import com.jalrenia.common.entity.convert.SpecsStringsConverter;
import com.jalrenia.common.entity.convert.TeacherInfoStringsConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

import java.util.List;

public final class CourseDetailInfoCursor extends Cursor<CourseDetailInfo> {
    /**
     * Shares the getter instance from CourseDetailInfo_, which reads the entity's _id field.
     */
    public static final CourseDetailInfo_.CourseDetailInfoIdGetter ID_GETTER = CourseDetailInfo_.__ID_GETTER;

    /**
     * These converter instances belong to this cursor, and put calls them only for non-null
     * values.
     */
    public final GiftStringsConverter giftConverter = new GiftStringsConverter();
    public final SpecsStringsConverter specsConverter = new SpecsStringsConverter();
    public final TeacherInfoStringsConverter teachersConverter = new TeacherInfoStringsConverter();

    /**
     * Each constant is the model property ID, not the ordinal. For example, __ID_origin_price
     * resolves to 19 and __ID_total_money to 24, matching the second number in the Property
     * constructors of CourseDetailInfo_.
     */
    public static final int __ID_content = CourseDetailInfo_.content.id;
    public static final int __ID_describe = CourseDetailInfo_.describe.id;
    public static final int __ID_origin_price = CourseDetailInfo_.origin_price.id;
    public static final int __ID_discount_price = CourseDetailInfo_.discount_price.id;
    public static final int __ID_discount_status = CourseDetailInfo_.discount_status.id;
    public static final int __ID_display_price = CourseDetailInfo_.display_price.id;
    public static final int __ID_gift = CourseDetailInfo_.gift.id;
    public static final int __ID_gift_status = CourseDetailInfo_.gift_status.id;
    public static final int __ID_good_id = CourseDetailInfo_.good_id.id;
    public static final int __ID_good_no = CourseDetailInfo_.good_no.id;
    public static final int __ID_has_book = CourseDetailInfo_.has_book.id;
    public static final int __ID_img_url = CourseDetailInfo_.img_url.id;
    public static final int __ID_name = CourseDetailInfo_.name.id;
    public static final int __ID_push_time = CourseDetailInfo_.push_time.id;
    public static final int __ID_sold_total = CourseDetailInfo_.sold_total.id;
    public static final int __ID_specs = CourseDetailInfo_.specs.id;
    public static final int __ID_teachers = CourseDetailInfo_.teachers.id;
    public static final int __ID_type = CourseDetailInfo_.type.id;
    public static final int __ID_total_hours = CourseDetailInfo_.total_hours.id;
    public static final int __ID_sale_time = CourseDetailInfo_.sale_time.id;
    public static final int __ID_sale_time_left = CourseDetailInfo_.sale_time_left.id;
    public static final int __ID_total_money = CourseDetailInfo_.total_money.id;
    public static final int __ID_spec = CourseDetailInfo_.spec.id;

    /**
     * Hands the native cursor handle and the entity-info singleton to the base Cursor; tx and
     * boxStore are passed through unchanged.
     */
    public CourseDetailInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CourseDetailInfo_.__INSTANCE, boxStore);
    }


    @Override
    public final long getId(CourseDetailInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(CourseDetailInfo entity) {
        // A property ID of 0 marks a slot as unused, so a null string is skipped rather than
        // stored. For example, a null content gives __id1 = 0, and the content argument is then
        // ignored.
        String content = entity.getContent();
        int __id1 = content != null ? __ID_content : 0;
        String describe = entity.getDescribe();
        int __id2 = describe != null ? __ID_describe : 0;
        String display_price = entity.getDisplay_price();
        int __id7 = display_price != null ? __ID_display_price : 0;
        Gift gift = entity.getGift();
        int __id8 = gift != null ? __ID_gift : 0;
        // The converter runs only when gift is non-null, so it never receives null here.
        String gift_str = __id8 != 0 ? giftConverter.convertToDatabaseValue(gift) : null;

        // PUT_FLAG_FIRST opens the multi-call write. The middle calls pass 0 for both the ID and
        // the flags, and only the last call carries the entity ID and PUT_FLAG_COMPLETE, so the
        // calls must stay in this order.
        collect400000(this.cursor, 0, PUT_FLAG_FIRST,
                __id1, content, __id2, describe, __id7, display_price, __id8, gift_str);


        String good_no = entity.getGood_no();
        int __id10 = good_no != null ? __ID_good_no : 0;
        String img_url = entity.getImg_url();
        int __id12 = img_url != null ? __ID_img_url : 0;
        String name = entity.getName();
        int __id13 = name != null ? __ID_name : 0;
        String push_time = entity.getPush_time();
        int __id14 = push_time != null ? __ID_push_time : 0;

        collect400000(this.cursor, 0, 0,
                __id10, good_no,
                __id12, img_url,
                __id13, name,
                __id14, push_time);


        List<Specs> specs = entity.getSpecs();
        int __id16 = specs != null ? __ID_specs : 0;
        List<TeacherInfo> teachers = entity.getTeachers();
        int __id17 = teachers != null ? __ID_teachers : 0;
        String sale_time = entity.getSale_time();
        int __id21 = sale_time != null ? __ID_sale_time : 0;
        String sale_time_left = entity.getSale_time_left();
        int __id22 = sale_time_left != null ? __ID_sale_time_left : 0;


        // Serialisation happens after the null checks above, so an empty but non-null list is
        // still converted and stored.
        String specs_str = __id16 != 0 ? specsConverter.convertToDatabaseValue(specs) : null;
        String teachers_str = __id17 != 0 ? teachersConverter.convertToDatabaseValue(teachers) : null;

        collect400000(this.cursor, 0, 0,
                __id16, specs_str,
                __id17, teachers_str,
                __id21, sale_time,
                __id22, sale_time_left);


        String spec = entity.getSpec();
        int __id24 = spec != null ? __ID_spec : 0;


        // Slots are filled in fixed positions. First come spec, then two unused string slots and
        // one unused slot passing null. Next are good_id, sold_total, type, total_hours and the
        // two booleans encoded as 1 or 0. Last are an unused float slot and origin_price.
        collect313311(this.cursor, 0, 0,
                __id24, spec,
                0, null, 0, null, 0, null,
                __ID_good_id, entity.getGood_id(),
                __ID_sold_total, entity.getSold_total(),
                __ID_type, entity.getType(),
                __ID_total_hours, entity.getTotal_hours(),
                __ID_discount_status, entity.getDiscount_status() ? 1 : 0,
                __ID_gift_status, entity.getGift_status() ? 1 : 0,
                0, 0f,
                __ID_origin_price, entity.getOrigin_price());


        // Only this call passes the entity's current _id; in ObjectBox an ID of 0 asks the store
        // to assign a new one. has_book is widened to a long holding 1 or 0, and discount_price
        // and total_money fill the value slots beside unused zero slots.
        long id = collect002033(this.cursor, entity.get_id(),
                PUT_FLAG_COMPLETE,
                __ID_has_book, (long) (entity.getHas_book() ? 1 : 0),
                0, 0,
                0, 0f,
                0, 0f,
                0, 0f,
                __ID_discount_price, entity.getDiscount_price(),
                __ID_total_money, entity.getTotal_money(),
                0, 0);

        // Writing the returned ID back lets a later put of the same object update its record
        // instead of inserting another.
        entity.set_id(id);
        return id;
    }

    /**
     * Published as CourseDetailInfo_.__CURSOR_FACTORY; it creates a new cursor for each native
     * cursor handle it is given.
     */
    @Internal
    public static final class Factory implements CursorFactory<CourseDetailInfo> {
        @Override
        public Cursor<CourseDetailInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new CourseDetailInfoCursor(tx, cursor, boxStore);
        }
    }
}
