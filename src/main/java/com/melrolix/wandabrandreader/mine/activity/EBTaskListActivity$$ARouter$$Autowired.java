/*
 * Copies two routed extras onto an EBTaskListActivity: the parcelable task bean and the mini-code
 * link string, each under its route key.
 */
package com.melrolix.wandabrandreader.mine.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrolix.wandabrandreader.mine.bean.EBTaskDataBean;

public class EBTaskListActivity$$ARouter$$Autowired implements ISyringe
{
    private SerializationService serializationService;

    @Override
    public void inject(Object target)
    {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        EBTaskListActivity ebTaskListActivity = (EBTaskListActivity)target;
        // The bean becomes null when the intent lacks this extra; initData and the action-text
        // click both allow for that.
        ebTaskListActivity.ebTaskData = (EBTaskDataBean) ebTaskListActivity.getIntent().getParcelableExtra("ebTaskDataBean");
        // The link keeps its current field value when the intent has no extras bundle or no
        // "miniCodeLinkCard" key.
        ebTaskListActivity.miniCodeLink = ebTaskListActivity.getIntent().getExtras() == null ? ebTaskListActivity.miniCodeLink : ebTaskListActivity.getIntent().getExtras().getString("miniCodeLinkCard", ebTaskListActivity.miniCodeLink);
    }
}
