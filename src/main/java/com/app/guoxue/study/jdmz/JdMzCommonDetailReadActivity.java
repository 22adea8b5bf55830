package com.app.guoxue.study.jdmz;

import com.torredor.gxjy.R;

import org.xutils.view.annotation.ContentView;

/**
 * A chapter of a 古典名著 to read: the chapter screen on a layout without the player.
 */
@ContentView(R.layout.activity_jdmz_detail_read)
public class JdMzCommonDetailReadActivity extends JdMzCommonDetailActivity {
}
