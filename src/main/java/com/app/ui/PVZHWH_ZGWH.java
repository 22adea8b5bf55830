/*
 * Builds a chapter menu page with one tappable row for each entry of a fixed list of eight
 * chapters, each row inflated from item_zgwh into main_container. Tapping a row pushes a list page
 * onto the page stack that loads that chapter's entries from the server by the bean's type.
 * Tapping an entry there pushes a web view opened at that entry. The right-hand button labels
 * shown when the row is tapped are captured and re-applied on the pages it opens.
 */
package com.app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.beans.IDNameTypeBean;
import com.app.beans.ZhWhWhZdBean;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

import java.util.LinkedList;
import java.util.List;

public class PVZHWH_ZGWH extends BasePVMain {

    /**
     * Rows are created in this order, so this order sets their order on screen.
     */
    public PVZHWH_ZGWH(MainActivity act) {
        super(act);
        dataList.add(new IDNameTypeBean("1", "第一章：先秦文学"));
        dataList.add(new IDNameTypeBean("2", "第二章：秦汉文学"));
        dataList.add(new IDNameTypeBean("3", "第三章：魏晋南北朝文学"));
        dataList.add(new IDNameTypeBean("4", "第四章：唐 五代文学"));
        dataList.add(new IDNameTypeBean("5", "第五章：宋代文学"));
        dataList.add(new IDNameTypeBean("6", "第六章：元代文学"));
        dataList.add(new IDNameTypeBean("7", "第七章：明代文学"));
        dataList.add(new IDNameTypeBean("8", "第八章：清代文学"));
    }

    @Override
    protected int getViewRes() {
        return R.layout.pv_zhwh_zgwh;
    }

    /**
     * Filled by the constructor and read by createMainView; the shown code never changes it
     * afterwards.
     */
    final List<IDNameTypeBean> dataList = new LinkedList();

    @Override
    protected void createMainView(Context context) {
        super.createMainView(context);
        // These labels are read back from right_btns when a row is tapped, so the pages opened
        // from here show the same set.
        updateRightBtn(2, new String[]{"主 页", "学 习\n系 统", "中 国\n文 化", "返 回"});
        // Each chapter row is as wide as its content and fills the container's height.
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewGroup container = (ViewGroup) findViewById(R.id.main_container);
        LayoutInflater inflater = LayoutInflater.from(act);
        for (IDNameTypeBean bean : dataList) {
            View view = inflater.inflate(R.layout.item_zgwh, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            View top = view.findViewById(R.id.container_top);
            tv.setText(bean.name);
            // The click handler finds the tapped chapter through this tag, so all rows share one
            // listener.
            top.setTag(bean);
            top.setOnClickListener(this);
            container.addView(view, params);
        }
    }

    @Override
    protected void onClick(int id, View view) {
        if (id == R.id.container_top) {
            // The labels are copied as strings at tap time so the pages pushed below can restore
            // exactly what this page shows.
            final String[] btn_strs = {right_btns[0].getText().toString()
                    , right_btns[1].getText().toString()
                    , right_btns[2].getText().toString()
                    , right_btns[3].getText().toString()
            };
            final IDNameTypeBean bean = (IDNameTypeBean) view.getTag();
            getPVC().push(new AbsPVList<ZhWhWhZdBean>(act) {
                @Override
                protected String getURL() {
                    return "study/info/ajax.php?Act=GetStudyInfoZGWHLB1&type=" + bean.type;
                }

                @Override
                protected String getTitle() {
                    // getTitle is used as the hook that restores the buttons and swaps the search
                    // icon for the background image before the chapter name is returned as the
                    // title.
                    updateRightBtn(2, btn_strs);
                    iv_search.setVisibility(View.GONE);
                    iv_bg_main.setVisibility(View.VISIBLE);
                    Glide.with(act).load(R.drawable.ic_study_tssc_left_bg).into(iv_bg_main);
                    return bean.name;
                }

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    List<ZhWhWhZdBean> data = adapter.getData();
                    // The web view gets the whole loaded list and the tapped position.
                    getPVC().push(new PVBaseWebView(act, data, position, null) {

                        @Override
                        protected void createMainView(Context context) {
                            super.createMainView(context);
                            // After the web view builds its own buttons, only index 2 is reset to
                            // this page's label.
                            right_btns[2].setText(btn_strs[2]);
                        }

                    });
                }

            });
        } else {
            // Taps on anything other than a chapter row go to the base page's handling.
            super.onClick(id, view);
        }
    }
}
