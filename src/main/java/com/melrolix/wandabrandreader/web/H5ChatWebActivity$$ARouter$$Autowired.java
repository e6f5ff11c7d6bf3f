/*
 * Fills the webParams field of an H5ChatWebActivity from its intent's Parcelable extra named
 * webParamsBean, as ARouter's ISyringe injection for the @Autowired field.
 */
package com.melrolix.wandabrandreader.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class H5ChatWebActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be an H5ChatWebActivity, or the cast throws ClassCastException.
    H5ChatWebActivity substitute = (H5ChatWebActivity)target;
    // The field becomes null when the intent has no webParamsBean extra.
    substitute.webParams = (WebParamsBean)substitute.getIntent().getParcelableExtra("webParamsBean");
  }
}
