/*
 * Handles a JavaScript call that saves a contact with one name and one phone number, then answers
 * through respondSuccess or respondError. execute reads both values from params. When
 * WRITE_CONTACTS is not yet granted, it first shows an explanatory PermissionDialog. Both branches
 * then reach requestPermissionAndInsert, which asks for the permission through RxPermissions and
 * calls insertContact only when it is granted. Error code "11" means the permission was refused,
 * and "10" means an exception occurred.
 */
package wanda.jsplugin.phone;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import util.PermissionDialog;

import org.json.JSONObject;

import plugin.JsPlugin;
import io.reactivex.functions.Consumer;
import androidx.core.content.PermissionChecker;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Registered under this path so the router can look up the plugin by it.
 */
@Route(path = "/MsJSPlugin/addPhoneContact")
public class AddPhoneContactPlugin extends JsPlugin {

    @Override
    public void execute() throws Exception {
        try {
            String phoneNumber = params.getString("phoneNumber");
            String contactName = params.getString("contactName");

            // A non-zero result means the permission is not granted, since granted is 0. In that
            // case the user first sees why the permission is needed; otherwise the code goes
            // straight to the shared request-and-insert path.
            if(PermissionChecker.checkSelfPermission(context,Manifest.permission.WRITE_CONTACTS)!=0){
                PermissionDialog.show(context, "与您的通讯录好友进行互动",
                        new String[]{"通讯录"}, new PermissionDialog.PermissionCallback2() {
                            @Override
                            public void onDenied() {
                                respondError("11", "没有通讯录访问权限");
                            }

                            @SuppressLint("CheckResult")
                            @Override
                            public void onGranted() {
                                // Granting in this dialog does not insert directly; the insert
                                // still goes through the system permission request in
                                // requestPermissionAndInsert.
                                insertContactFor(AddPhoneContactPlugin.this, contactName, phoneNumber);
                            }
                        });
            }else {
                requestPermissionAndInsert(contactName, phoneNumber);
            }

        } catch (Exception e) {
            // Any failure here is reported with code "10", including a missing parameter, because
            // getString throws when the key is absent.
            e.printStackTrace();
            respondError("10", "程序错误：" + e.getMessage()
            );
        }
    }

    public static void insertContactFor(AddPhoneContactPlugin addPhone, String contactName, String phoneNumber) {
        addPhone.requestPermissionAndInsert(contactName, phoneNumber);
    }

    public void insertContact(String name, String phone) {
        try {
            // The raw contact row is inserted with empty values only to obtain its id, which both
            // data rows below must carry in raw_contact_id.
            Uri insertUri= Uri.parse("content://com.android.contacts/raw_contacts");

            ContentResolver resolver=context.getContentResolver();
            ContentValues values=new ContentValues();
            Uri uri=resolver.insert(insertUri,values);
            long rawContactId= ContentUris.parseId(uri);

            uri=Uri.parse("content://com.android.contacts/data");

            //姓名信息
            values.put("raw_contact_id",rawContactId);
            // For the name row, data1 is the display name and data2 the given name, and both are
            // set to the same value.
            values.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            values.put("data2", name);
            values.put("data1", name);
            resolver.insert(uri,values);

            // values is reused, so clearing it keeps the name fields out of the phone row; that is
            // why raw_contact_id is put again.
            values.clear();

            values.put("raw_contact_id",rawContactId);
            values.put("mimetype", ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            // In the Phone data kind, data2 holds the number type, and 2 is the mobile type.
            values.put("data2", "2");
            values.put("data1", phone);
            resolver.insert(uri,values);
            values.clear();
            // Success carries an empty JSON object, while any exception from the inserts ends in
            // code "10".
            respondSuccess(new JSONObject());
        } catch (Exception e) {
            respondError("10", "程序错误：" + e.getMessage()
            );
        }
    }

    @SuppressLint("CheckResult")
    public final void requestPermissionAndInsert(String contactName, String phoneNumber) {
        // context must be a FragmentActivity for RxPermissions. The subscriber inserts on true and
        // answers "11" on false, and an error in the stream answers "10".
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);rxPermissions.request(Manifest.permission.WRITE_CONTACTS).subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // 申请通讯录权限通过
                            insertContact(contactName, phoneNumber);
                        } else {
                            respondError("11", "没有通讯录访问权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        respondError("10", "程序错误:" + throwable.getMessage());
                    }
                });
    }

    @Override
    public void init(Context context) {

    }
}
