/*
 * Describes the database schema for eight entities and builds a store from it. getModel runs one
 * builder method per entity on a shared ModelBuilder and returns the serialized model bytes.
 * builder feeds those bytes to a BoxStoreBuilder and registers each entity's matching EntityInfo
 * singleton. Each entity and property has a small numeric id paired with a long uid, and these
 * must match the entity's underscore class. Direct, for example, is entity 9 here and in Direct_,
 * and its properties 1 to 7 line up with Direct_, so a change on one side needs the same change on
 * the other.
 */
package com.jalrenia.common.entity;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // The last entity id is the highest one in use: 12, for DirectIntro, with the same uid
        // that buildEntityDirectIntro gives it. These two places must keep the same pair.
        modelBuilder.lastEntityId(12, 4511002899102354875L);
        // Both parts are zero, and none of the properties below adds an index.
        modelBuilder.lastIndexId(0, 0);
        // None of the builder methods below adds a relation, yet this pair goes into the model as
        // it stands.
        modelBuilder.lastRelationId(5, 6122024313763561915L);

        // This call order only sets the order of entities inside the model. Entity and property
        // ids come from each method, not from this sequence.
        buildEntityCourseDetailInfo(modelBuilder);
        buildEntityCourseWareInfo(modelBuilder);
        buildEntityDirect(modelBuilder);
        buildEntityDirectIntro(modelBuilder);
        buildEntityRecord(modelBuilder);
        buildEntityVideo(modelBuilder);
        buildEntityVideoIntro(modelBuilder);
        buildEntityTeacherInfo(modelBuilder);

        // Serializes everything added above into the byte form that the BoxStoreBuilder
        // constructor takes.
        return modelBuilder.build();
    }

    /**
     * Each property gets a name and a type code. The codes line up with the Java types in Direct_:
     * 6 for the long _id, 9 for the Strings and 5 for the int live_status. Flag 1 appears only on
     * _id, the property Direct_ marks as the id.
     */
    public static void buildEntityDirect(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Direct");
        // lastPropertyId repeats the id and uid of the highest property, direct with id 7, so both
        // numbers change together when that changes.
        entityBuilder.id(9, 7314426524055532077L).lastPropertyId(7, 5390771338791751910L);
        entityBuilder.flags(1);
        entityBuilder.property("_id", 6).id(1, 7988996160283828857L).flags(1);
        entityBuilder.property("class_id", 9).id(2, 6240714333899925558L);
        // Flag 4 sits on every non-id property with type code 5, 6, 8 or 1 in this class and on no
        // property with code 9.
        entityBuilder.property("live_status", 5).id(3, 6975942835564950036L).flags(4);
        entityBuilder.property("start_time", 9).id(4, 2753516717942262571L);
        entityBuilder.property("title", 9).id(5, 5141899401571253054L);
        entityBuilder.property("category", 9).id(6, 7126724636903607056L);
        entityBuilder.property("direct", 9).id(7, 5390771338791751910L);
        entityBuilder.entityDone();
    }

    /**
     * DirectIntro takes entity id 12, the highest in the model, which is why getModel's
     * lastEntityId names it. Unlike Direct, it sets no entity flags.
     */
    public static void buildEntityDirectIntro(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("DirectIntro");
        // lastPropertyId is 14 because live_time, listed ninth, has id 14. Listing order and
        // property ids are independent.
        entityBuilder.id(12, 4511002899102354875L).lastPropertyId(14, 873838971664023767L);
        entityBuilder.property("_id", 6).id(1, 2194556909585523598L).flags(1);
        entityBuilder.property("product_id", 5).id(2, 2048289253119619877L).flags(4);
        entityBuilder.property("live_status", 5).id(3, 8160013615462799693L).flags(4);
        entityBuilder.property("title", 9).id(4, 5357985694350595040L);
        entityBuilder.property("live_room_id", 5).id(5, 1107380720115390246L).flags(4);
        entityBuilder.property("teacher", 9).id(6, 598558680775403190L);
        entityBuilder.property("live_start", 9).id(7, 9076063929160786563L);
        entityBuilder.property("live_end", 9).id(8, 6992155256334478706L);
        entityBuilder.property("live_time", 9).id(14, 873838971664023767L);
        entityBuilder.property("subject_id", 6).id(9, 1874235939399302190L).flags(4);
        entityBuilder.property("try_see", 5).id(10, 7152856593842746532L).flags(4);
        entityBuilder.property("isPlaying", 1).id(11, 7789720302705858424L).flags(4);
        entityBuilder.property("video_filedID", 9).id(12, 5254441803301123570L);
        entityBuilder.property("video_url", 9).id(13, 874563963337448475L);
        entityBuilder.entityDone();
    }

    public static void buildEntityRecord(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Record");
        // Record's highest property id is 3, videoInfos, which Record_ maps to a List held as a
        // String column.
        entityBuilder.id(10, 3323469753242512658L).lastPropertyId(3, 7895346525368287259L);
        entityBuilder.property("_id", 6).id(1, 9148375133237628572L).flags(1);
        entityBuilder.property("category", 9).id(2, 4080564345736799743L);
        entityBuilder.property("videoInfos", 9).id(3, 7895346525368287259L);
        entityBuilder.entityDone();
    }

    public static void buildEntityVideo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Video");
        // userId (id 6) is listed before subject_id (id 5). lastPropertyId follows the highest id,
        // not the last line.
        entityBuilder.id(11, 2608002850139558002L).lastPropertyId(6, 2889011451912897942L);
        entityBuilder.flags(1);
        entityBuilder.property("_id", 6).id(1, 5101980197003230516L).flags(1);
        entityBuilder.property("direct", 9).id(2, 5019015934549534305L);
        entityBuilder.property("record", 9).id(3, 7371033680811900552L);
        entityBuilder.property("subject_name", 9).id(4, 2728796049481064936L);
        entityBuilder.property("userId", 9).id(6, 2889011451912897942L);
        entityBuilder.property("subject_id", 5).id(5, 3845307781444545755L).flags(4);
        entityBuilder.entityDone();
    }

    public static void buildEntityVideoIntro(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("VideoIntro");
        // Ids run up to 28, but no property here uses 12, 17, 21 or 22. lastPropertyId names 28,
        // which is subject_name.
        entityBuilder.id(8, 5685729479679210776L).lastPropertyId(28, 7939179425216150091L);
        entityBuilder.flags(1);
        entityBuilder.property("_id", 6).id(1, 1780436515785678345L).flags(1);
        entityBuilder.property("product_id", 5).id(10, 7084146504403917828L).flags(4);
        entityBuilder.property("time", 9).id(2, 8603280636979685835L);
        entityBuilder.property("title", 9).id(3, 2551708084454368037L);
        entityBuilder.property("try_see", 5).id(14, 7149138450636491846L).flags(4);
        entityBuilder.property("videoPlayPath", 9).id(4, 8450442236609550411L);
        entityBuilder.property("isPlaying", 1).id(5, 4434332243123876712L).flags(4);
        entityBuilder.property("downloadStatus", 5).id(6, 6015708499239877544L).flags(4);
        entityBuilder.property("downloadErrorMessage", 9).id(26, 6548988171952448809L);
        entityBuilder.property("userId", 9).id(7, 7447914269470967716L);
        entityBuilder.property("downloadProgress", 5).id(8, 2295041303292148760L).flags(4);
        entityBuilder.property("downloadSize", 9).id(23, 4379443346190759241L);
        entityBuilder.property("downloadSizeCount", 9).id(24, 3185716145599752936L);
        entityBuilder.property("downloadVideoSize", 6).id(25, 4217328673015071796L).flags(4);
        entityBuilder.property("video_filedID", 9).id(9, 642421200752675639L);
        entityBuilder.property("video_url", 9).id(13, 1792227375643682679L);
        entityBuilder.property("subject_id", 6).id(11, 3149006398158048701L).flags(4);
        entityBuilder.property("subject_name", 9).id(28, 7939179425216150091L);
        entityBuilder.property("good_id", 5).id(27, 7927743221564470286L).flags(4);
        entityBuilder.property("teacher", 9).id(15, 8635949160045136067L);
        entityBuilder.property("tXVodDownloadMediaInfoToJson", 9).id(16, 8959051968131531404L);
        entityBuilder.property("rvPosition", 5).id(18, 6214049526331309638L).flags(4);
        entityBuilder.property("isLiveLesson", 1).id(19, 3670588538305273300L).flags(4);
        entityBuilder.property("refererUrl", 9).id(20, 1558966394447480343L);
        entityBuilder.entityDone();
    }

    public static void buildEntityCourseDetailInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CourseDetailInfo");
        // origin_price, discount_price and total_money are the only properties in the model with
        // type code 8. lastPropertyId 24 is total_money, listed second to last.
        entityBuilder.id(7, 5476962258803168797L).lastPropertyId(24, 29570549065406068L);
        entityBuilder.flags(1);
        entityBuilder.property("_id", 6).id(1, 3441404479940338584L).flags(1);
        entityBuilder.property("content", 9).id(2, 7161317426711536887L);
        entityBuilder.property("describe", 9).id(3, 1300468922294415613L);
        entityBuilder.property("origin_price", 8).id(19, 8382369598505801205L).flags(4);
        entityBuilder.property("discount_price", 8).id(4, 1680627318538209449L).flags(4);
        entityBuilder.property("discount_status", 1).id(5, 4648102684470681515L).flags(4);
        entityBuilder.property("display_price", 9).id(6, 2458985390558807970L);
        entityBuilder.property("gift", 9).id(7, 5308470947007185416L);
        entityBuilder.property("gift_status", 1).id(8, 6394939521746215683L).flags(4);
        entityBuilder.property("good_id", 5).id(9, 962640723277612968L).flags(4);
        entityBuilder.property("good_no", 9).id(10, 7845691859852180326L);
        entityBuilder.property("has_book", 1).id(11, 3442867752443615340L).flags(4);
        entityBuilder.property("img_url", 9).id(12, 5535458606225814646L);
        entityBuilder.property("name", 9).id(13, 6250081012813439705L);
        entityBuilder.property("push_time", 9).id(14, 4249273376483532490L);
        entityBuilder.property("sold_total", 5).id(15, 7887088037764411747L).flags(4);
        entityBuilder.property("specs", 9).id(16, 8081186312414920737L);
        entityBuilder.property("teachers", 9).id(17, 1471032051265553163L);
        entityBuilder.property("type", 5).id(18, 3419532221696629325L).flags(4);
        entityBuilder.property("total_hours", 5).id(20, 6687224090470574992L).flags(4);
        entityBuilder.property("sale_time", 9).id(21, 4406825547335126813L);
        entityBuilder.property("sale_time_left", 9).id(22, 7880530396566475151L);
        entityBuilder.property("total_money", 8).id(24, 29570549065406068L).flags(4);
        entityBuilder.property("spec", 9).id(23, 2415847705807251331L);
        entityBuilder.entityDone();
    }

    public static void buildEntityCourseWareInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CourseWareInfo");
        // The property ids here are 1 to 3 and 5 to 10, while lastPropertyId records 11 with its
        // own uid.
        entityBuilder.id(1, 834909878159065412L).lastPropertyId(11, 987446482959791506L);
        entityBuilder.property("_id", 6).id(1, 1536103338136573191L).flags(1);
        entityBuilder.property("id", 5).id(2, 5289047478876395738L).flags(4);
        entityBuilder.property("name", 9).id(3, 8980813935885712351L);
        entityBuilder.property("type", 9).id(8, 6115006118814750023L);
        entityBuilder.property("url", 9).id(9, 106857361445705951L);
        entityBuilder.property("downloadStatus", 5).id(5, 6810688271414125322L).flags(4);
        entityBuilder.property("taskId", 6).id(10, 3727760326131958637L).flags(4);
        entityBuilder.property("size", 9).id(6, 7023318652620659800L);
        entityBuilder.property("userId", 9).id(7, 863767302664131785L);
        entityBuilder.entityDone();
    }

    public static void buildEntityTeacherInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("TeacherInfo");
        // The property ids used are 1, 2, 5, 7, 8, 9 and 11. TeacherInfoCursor takes its ids from
        // TeacherInfo_, which has to carry these same numbers.
        entityBuilder.id(3, 3914915225976389964L).lastPropertyId(11, 5104564171963067634L);
        entityBuilder.flags(1);
        entityBuilder.property("_id", 6).id(1, 6484444535225482766L).flags(1);
        // The Java field id, type 5, is a column separate from the _id key.
        entityBuilder.property("id", 5).id(7, 8177928575972522957L).flags(4);
        entityBuilder.property("name", 9).id(2, 3876548178551855496L);
        entityBuilder.property("brief", 9).id(8, 6418355551160436399L);
        entityBuilder.property("star_rating", 5).id(9, 1030664881296071809L).flags(4);
        entityBuilder.property("teaching_time", 5).id(5, 5825452114631097584L).flags(4);
        entityBuilder.property("head_portrait", 9).id(11, 5104564171963067634L);
        entityBuilder.entityDone();
    }

    /**
     * Each EntityInfo registered here pairs with an entity in the model bytes, and the eight calls
     * match the eight builder calls in getModel by name. The builder is returned unbuilt so the
     * caller can add settings before opening the store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(CourseDetailInfo_.__INSTANCE);
        builder.entity(CourseWareInfo_.__INSTANCE);
        builder.entity(Direct_.__INSTANCE);
        builder.entity(DirectIntro_.__INSTANCE);
        builder.entity(Record_.__INSTANCE);
        builder.entity(Video_.__INSTANCE);
        builder.entity(VideoIntro_.__INSTANCE);
        builder.entity(TeacherInfo_.__INSTANCE);
        return builder;
    }
}
