/*
 * Shows the logged-in user's profile and lets them edit parts of it through dialogs.
 * createMainView wires clicks on four row containers and fills the labels from the shared
 * LoginUser object. onClick opens an edit dialog for the contact and name rows and passes every
 * other id to the base class. Each confirmed dialog writes its trimmed values into that same
 * LoginUser instance, saves it, and refreshes the matching label, so the screen and the stored
 * user stay in step.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.beans.LoginUser;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

public class PVMyEdit extends BasePVMain {

    public PVMyEdit(MainActivity act) {
        super(act);
    }

    @Override
    protected void createMainView(Context c) {
        super.createMainView(c);
        // The birth and school containers also get this listener, but onClick has no branch for
        // them, so their clicks go to the base class handler.
        int ids[] = {R.id.container_birth,R.id.container_name,R.id.container_contact,R.id.container_school};
        for (int i : ids) {
            findViewById(i).setOnClickListener(this);
        }
        updateRightBtn(2,"主 页","学 习\n系 统","编 辑\n资 料","返 回");


        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_contact = (TextView) findViewById(R.id.tv_contact);

        // The labels are filled only once here; later edits refresh them from the dialog
        // callbacks, not by rereading LoginUser.
        LoginUser u = LoginUser.get();

        tv_birth.setText(u.brith);
        tv_name.setText(u.name);
        tv_school.setText(u.school_name);
        tv_contact.setText(u.phone);
    }

    TextView tv_name,tv_birth,tv_school,tv_contact;

    @Override
    protected void onClick(int id, View v) {
        if(R.id.container_contact==id){
            // The fields are prefilled from the current user, so confirming without edits writes
            // the same values back.
            final LoginUser lu = LoginUser.get();
            View v_diaLogEdit = LayoutInflater.from(act).inflate(R.layout.dialog_edit_contact,null);
            final TextView et_phone = (TextView) v_diaLogEdit.findViewById(R.id.et_phone);
            final TextView et_mail= (TextView) v_diaLogEdit.findViewById(R.id.et_mail);
            final TextView et_addr= (TextView) v_diaLogEdit.findViewById(R.id.et_addr);

            et_phone.setText(lu.phone);
            et_mail.setText(lu.email);
            et_addr.setText(lu.addr);

            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle("修改联系方式").setView(v_diaLogEdit).setNegativeButton("取消",null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialogInterface, int i) {

                    // All three fields are overwritten even if only one was edited, and a cleared
                    // field is stored as an empty string after trimming.
                    lu.phone = et_phone.getText().toString().trim();
                    lu.email = et_mail.getText().toString().trim();
                    lu.addr = et_addr.getText().toString().trim();

                    // Only the phone is shown on the row, so email and address changes have no
                    // label to refresh.
                    tv_contact.setText(lu.phone);
                    lu.save(false);
                }
            });
            builder.create().show();
        } else if (R.id.container_name == id) {
            FrameLayout f = new FrameLayout(act);
            f.setPadding(40, 20, 40, 20);
            final EditText inputWindow = new EditText(act);
            inputWindow.setMinLines(1);
            inputWindow.setMaxWidth(10);

            inputWindow.setGravity(Gravity.CENTER_VERTICAL);
            inputWindow.setHint("请输入要修改的姓名，至少2个字");
            inputWindow.setText(LoginUser.get().name);
            f.addView(inputWindow);

            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle("修改姓名").setView(f).setNegativeButton("取消", null);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    String name = inputWindow.getText().toString().trim();
                    // Length is checked after trimming, so " A " counts as one character and is
                    // rejected. The positive button still closes the dialog, and LoginUser is left
                    // unchanged.
                    if (name.length() < 2) {
                        Utils.toast("姓名长度太短！");
                        return;
                    }
                    LoginUser lu = LoginUser.get();
                    lu.name = name;
                    lu.save(false);
                    tv_name.setText(lu.name);
                }
            });
            builder.create().show();
        } else {
            super.onClick(id, v);
        }
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_my_edit;
    }
}
