/*
 * Profile page. It shows the cached user's money, name, birth text, validity and VIP label, and it
 * routes taps on its controls to code redemption, sub-pages, a settings menu and logout. Each
 * attach first fills the fields from the locally held LoginUser and then posts a request for fresh
 * user data. The parse step of that request saves a replacement user that keeps the old session
 * fields, and its success step repaints the fields. A successful code redemption triggers the same
 * refresh.
 */
package com.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.LoginUser;
import com.zenlenix.BackTask;
import com.zenlenix.Utils;
import com.torredor.gxjy.R;

import java.net.URLEncoder;

import org.json.JSONObject;

public class PVMine extends BasePVMain {

	EditText et_invite_code;
	TextView tv_vip_info;
	TextView tv_money;
	ImageView iv_user_image;
	TextView tv_user_name;
	
	TextView tv_user_brith;
	TextView tv_version;
	TextView tv_user_limit;
	public PVMine(MainActivity act) {
		super(act);
	}

	@Override
	protected void createMainView( Context context ) {
		super.createMainView( context );
		et_invite_code = (EditText) findViewById( R.id.et_invite_code );
		tv_vip_info  = (TextView) findViewById( R.id.tv_vip_info );
		tv_money = (TextView) findViewById( R.id.tv_money );
		tv_user_brith  = (TextView) findViewById( R.id.tv_user_brith );
		tv_user_name = (TextView) findViewById( R.id.tv_user_name );
		tv_version = (TextView) findViewById( R.id.tv_version );
		tv_user_limit = (TextView) findViewById( R.id.tv_user_limit );
		iv_user_image = (ImageView) findViewById( R.id.iv_user_image );
		
		tv_version.setText( "版本: 4.1.0 (140)" );
		// Index 3 is the position of "我 的" in the same four labels that PVMain passes with index
		// 0.
		updateRightBtn(3, new String[] { "主 页" , "学 习\n系 统" , "学 案\n信 息" , "我 的" } );
		
		int[] btnids = new int[] {
				R.id.cb_privacy,
				R.id.tv_chongzhi,
				R.id.container_bjzl,
				R.id.container_lxwm,
				R.id.container_sz,
				R.id.container_tsjy,
				R.id.container_quit,
				R.id.tv_welcome,
				R.id.tv_invite_code,
		};
		// Each listed view reports to this page, and onClick(int, View) dispatches by id. An id
		// not handled there, such as cb_privacy, falls through to the base class.
		for ( int i = 0 ;i < btnids.length ;i ++ ) {
			findViewById( btnids[i] ).setOnClickListener( this );
		}
	}
	
	@Override
	protected void onClick(int viewId, View v) {
		if ( R.id.tv_invite_code == viewId ) {
			// The code is trimmed, so input made only of spaces counts as empty and is rejected
			// before any request is sent.
			final String code = et_invite_code.getText().toString().trim();
			if ( TextUtils.isEmpty( code ) ) {
				Utils.toast( "输入邀请码" );
				et_invite_code.requestFocus();
				return ;
			}
			act.showProgress();
			BackTask.post( new AppBackTask( act ) {
				@Override
				public String getURL() {
					// The code is URL-encoded so that characters such as spaces or "&" cannot
					// break the query string.
					return "pay/info/ajax.php?Act=UseMoneyCard&card_code=" + URLEncoder.encode( code );
				}
				
				// Nothing in the reply is read. Reaching onOk is what the page treats as a
				// successful redemption.
				@Override
				public void parseJson(JSONObject json) throws Exception {
				}
				
				@Override
				protected void onOk() {
					Utils.toast( "兑换成功！" );
					et_invite_code.setText( null );
					// The user data is refetched because a redeemed code can change the money or
					// validity shown.
					updateUserInfo();
				}
			} );
		} else if ( R.id.tv_welcome == viewId ) {
			// Unlike the other entries, this one clears the page stack before pushing. The welcome
			// page is given its own title for this use.
			getPVC().clearAndPush( new PVWelcome( act ) {
				@Override
				protected String getPageName() {
					return "新手引导";
				}
			});
		} else if ( R.id.container_bjzl == viewId ) {
			act.getPVC().push( new PVMyEdit( act ) );
		} else if ( R.id.container_quit == viewId ) {
			// Logout runs only from the positive button, and the cancel button just closes the
			// dialog.
			new AlertDialog.Builder( act ).setTitle( R.string.app_name ).setMessage( "真的要退出登录吗？退出后下次使用需要输入密码。"  ).setNegativeButton( android.R.string.cancel , null ).setPositiveButton( android.R.string.ok , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					LoginUser.get().logout();
				}
			}).show();
		} else if ( R.id.container_tsjy == viewId ) {
			act.getPVC().push( new PVTSJY( act ) );
		} else if ( viewId == R.id.tv_chongzhi ) {
			act.getPVC().push( new PVChongZhi( act ) );
		} else if ( viewId == R.id.container_lxwm ) {
			act.getPVC().push( new PVContactUs( act ) );
		} else if ( R.id.container_sz == viewId ) {
			new AlertDialog.Builder( act ).setItems( new String[]{ "修改密码" , "版本更新" , "注销账号"} , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The value of which is the tapped item's index: 0 opens the password change
					// page, 1 calls checkVersion(true), and 2 opens the account deletion page.
					if ( which == 0 ) {
						if ( LoginUser.get().login_by_phone ) {
							act.getPVC().push( new PVChangePass( act) );
						} else {
							act.getPVC().push( new PVChangePass( act ));
						}
					} else if ( which == 1 ) {
						main_act.checkVersion(true);
					} else if ( which == 2 ) {
						getPVC().push( new PVDestory( act ) );
					}
				}
			} ).show();
		} else {
			super.onClick(viewId, v);
		}
	}
	
	/**
	 * This method reads only the cached LoginUser, so it can run at attach time before any network
	 * reply arrives.
	 */
	private void update() {
		LoginUser loginUser = LoginUser.get();
		// Money is kept in hundredths, so 1234 shows "12.34".
		tv_money.setText(String.format("%.02f", loginUser.money / 100 ));
		tv_user_name.setText(loginUser.name);
		tv_user_brith.setText(loginUser.brith);
		tv_user_limit.setText("有效期: " + loginUser.limit );
		tv_vip_info.setText( loginUser.limit_name );
	}
	
	void updateUserInfo() {
		BackTask.post( new AppBackTask(null) {
			@Override
			public void parseJson( JSONObject json ) throws Exception {
				// keep the session fields of the current user when replacing it with the fresh data
				LoginUser old = LoginUser.get();
				JSONObject info = json.getJSONObject("data");
				LoginUser user = Constant.gson.fromJson(info.toString(), LoginUser.class );
				user.user = old.user;
				user.key = old.key;
				user.login_by_phone = old.login_by_phone;
				// The user is saved during parsing, before onOk runs. update() reads
				// LoginUser.get(), not this parsed object.
				user.save( false );
			}
			
			@Override
			protected void onOk() {
				update();
			}
			
			@Override
			public String getURL() {
				return "user/info/ajax.php?Act=GetUserInfo";
			}
		});
	}

	@Override
	public void onAttach(boolean first) {
		super.onAttach(first);
		// The cached values appear at once, and the refresh replaces them when the reply arrives.
		// Unlike PVMain, this page fetches on every attach, not only the first.
		update();
		updateUserInfo();
	}

	@Override
	protected String getPageName() {
		return "我的";
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_mine;
	}

}
