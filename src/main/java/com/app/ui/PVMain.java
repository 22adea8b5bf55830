/*
 * Home page of the main activity. After its view is built, it passes index 0 to updateRightBtn,
 * which puts it at the first of the four right-hand labels. On its first attach it posts one
 * background request for study progress, parses the reply into a StudyInfoBean and writes three
 * "done / total" counters into its text views.
 */
package com.app.ui;

import android.content.Context;
import android.widget.TextView;

import com.app.AppBackTask;
import com.app.Constant;
import com.app.beans.StudyInfoBean;
import com.zenlenix.BackTask;
import com.torredor.gxjy.R;

import org.json.JSONObject;

public class PVMain extends BasePVMain {
	TextView tv_hz;
	TextView tv_wyw;
	TextView tv_sc;
	public PVMain(MainActivity act) {
		super(act);
	}

	@Override
	protected void createMainView( Context context ) {
		super.createMainView( context );
		tv_hz  = (TextView) findViewById( R.id.tv_hz  );
		tv_wyw = (TextView) findViewById( R.id.tv_wyw );
		tv_sc  = (TextView) findViewById( R.id.tv_sc  );
		
		updateRightBtn(0, new String[] { "主 页" , "学 习\n系 统" , "学 案\n信 息" , "我 的" } );
	}

	@Override
	public void onAttach( boolean first ) {
		super.onAttach( first );
		if ( first ) {
			// The fetch runs only on the first attach, so returning to this page keeps the
			// counters from the earlier reply. Null is passed here, where PVMine's code-redemption
			// task passes the activity.
			BackTask.post( new AppBackTask( null ) {
				StudyInfoBean info = null;
				@Override
				public void parseJson( JSONObject json ) throws Exception {
					info = Constant.gson.fromJson( json.toString() , StudyInfoBean.class );
				}
				
				@Override
				protected void onOk() {
					try {
						tv_hz.setText(String.format("%d / %d", info.char_study , info.char_total )) ;
						tv_wyw.setText(String.format("%d / %d", info.wyw_study  , info.wyw_total  )) ;
						// The third counter adds two categories together. For example, sc 3 of 10
						// plus ts 2 of 5 shows "5 / 15".
						tv_sc.setText(String.format("%d / %d", info.sc_study + info.ts_study , info.sc_total + info.ts_total  )) ;
					} catch (Exception e) {}
				}
				
				@Override
				public String getURL() {
					return "study/info/ajax.php?Act=GetStudyInfoJD1";
				}
			} );
		}
	}

	@Override
	protected int getViewRes() {
		return R.layout.pv_main;
	}
}
