/*
 * Fills the classroom activity's route fields from four intent extras when ARouter injects it; the
 * serialization service is looked up first and kept in a field.
 */
package com.tencent.tic.demo.activities;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TICClassMainLandscapeActivity$$ARouter$$Autowired implements ISyringe {

    public SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        TICClassMainLandscapeActivity substitute = (TICClassMainLandscapeActivity) target;
          // A missing string extra leaves the field null.
          substitute.mTICUserId = substitute.getIntent().getStringExtra("passtic_user_id");
          substitute.mTICUserSig = substitute.getIntent().getStringExtra("passtic_user_sin");
          // The room id keeps the field's current value when the extra is absent.
          substitute.mTICRoomId = substitute.getIntent().getIntExtra("passtic_room_id", substitute.mTICRoomId);
          substitute.mTICRoomTitle = substitute.getIntent().getStringExtra("passtic_room_title");
    }
}
