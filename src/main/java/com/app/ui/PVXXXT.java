/*
 * Builds a top-level page whose eight clickable views each push a nested chain of pages onto the
 * container returned by getPVC(), down to list, web-view, audio-detail, book-list and exam-list
 * pages. createMainView binds the layout and registers this page as click listener for those eight
 * ids, and onClick branches on the id to create an anonymous subclass of a submenu, list or book
 * page. Each pushed page overrides createMainView for its background and right-hand button labels,
 * getPageName or getTitle for naming, and getURL for the relative ajax.php path it is given. Inner
 * pages keep values from the click that created them, such as the tapped View, an index, a flag, a
 * school bean or a copy of button labels, and read them when their own callbacks run later. Any id
 * not matched falls back to the base class onClick.
 */
package com.app.ui;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.app.AppNetUtils;
import com.app.beans.TSSCBean;
import com.app.beans.WYMPData;
import com.app.beans.XueXiaoBean;
import com.app.beans.ZhWhWhZdBean;
import com.bumptech.glide.Glide;
import com.torredor.gxjy.R;

import java.util.List;

/**
 * Holds only the three text view references; everything else is created per click inside onClick
 * as anonymous page subclasses.
 */
public class PVXXXT extends BasePVMain{

    /**
     * Bound from the layout in createMainView, so they stay null until that method has run.
     */
    TextView tv_hz,tv_wyw,tv_sc;
    public PVXXXT(MainActivity act)
    {
        super(act);
    }
    /**
     * Calls super first so findViewById works against the inflated layout, then binds views, sets
     * the right-hand buttons and wires the tiles.
     */
    @Override
    protected void createMainView(Context context)
    {
        super.createMainView(context);

        tv_hz = (TextView)findViewById(R.id.tv_hz);
        tv_wyw = (TextView)findViewById(R.id.tv_wyw);
        tv_sc = (TextView)findViewById(R.id.tv_sc);
        // This page passes 1 as the first argument to updateRightBtn, while every page pushed from
        // it passes 2 with its own label set.
        updateRightBtn(1, "主 页", "学 习\n系 统", "学 案\n信 息", "我 的");

        // These eight ids are the same ones onClick compares against; adding a tile needs an entry
        // here and a matching branch there, or taps on it are never routed to this page.
        int[] ids = {R.id.iv_hzzy,R.id.iv_gxjd,R.id.iv_tssc,R.id.iv_wymp,
                R.id.iv_jdmz,R.id.iv_zhwh,R.id.iv_xxxt,R.id.iv_ksxt};
        for(int id: ids) findViewById(id).setOnClickListener(this);

        // Focus is requested on the container after all listeners are attached.
        getPVC().requestFocus();
    }
    /**
     * Layout inflated for this page; the anonymous submenu pages below override this only where
     * they show three entries.
     */
    @Override
    protected int getViewRes() {
        return R.layout.pv_xxxt;
    }
    /**
     * Dispatches on the clicked view id, each branch pushing one new page; id and v are final so
     * the anonymous classes built here can capture them.
     */
    @Override
    protected void onClick(final int id, final View v) {
        if(R.id.iv_zhwh == id)
        {
            // Four-entry submenu whose first and third entries share one page class, while the
            // second and fourth open dedicated page classes.
            getPVC().push(new AbsPV4Submenu(act) {
                protected void createMainView(Context context)
                {
                    super.createMainView(context);

                    // Glide loads the drawable resource asynchronously into iv_bg_main, which the
                    // submenu base class provides.
                    Glide.with(act).load(R.drawable.newic_zhwh_bg).into(iv_bg_main);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "中 华\n文 化", "返 回");

                    submenus[0].setText("文化制度全景");
                    submenus[1].setText("中国文化全景");
                    submenus[2].setText("日常生活全景");
                    submenus[3].setText("中国历史全景");
                    // Each entry's tag keeps a copy of its label as set just above, so the
                    // original text can be read back even if the visible text later changes.
                    for(TextView tv: submenus) tv.setTag(tv.getText());
                }
                // Compares the tapped View by identity against submenus rather than by id;
                // anything unmatched goes to super.onClick.
                protected void onClick(int id, View v)
                {
                    if(v==submenus[0] || v==submenus[2])
                    {
                        // The flag is fixed per pushed page: tapping submenus[0] gives true and
                        // one label set, tapping submenus[2] gives false and the other, and every
                        // later branch reads it.
                        final boolean m_whzd = (v==submenus[0]);
                        final String rightSubMenu2 = m_whzd ? "文 化\n制 度" : "日 常\n生 活";
                        // Five-entry submenu reused for both cases; the flag chooses page name,
                        // background drawable, labels and request action.
                        getPVC().push(new AbsPV5Submenu(act) {
                            protected String getPageName() {
                                return m_whzd ? "文化制度" : "日常生活";
                            }
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", rightSubMenu2, "返 回");
                                Glide.with(act).load(m_whzd ? R.drawable.ic_zhwh_whzd_left : R.drawable.ic_zhwh_rcsh_left).into(iv_bg_main);

                                // With the flag set only four labels exist, so submenus[4] is
                                // hidden; getURL below relies on this, since its final else in
                                // that case stands for submenus[3].
                                if (m_whzd) {
                                    submenus[0].setText("古代礼制与官制");
                                    submenus[1].setText("古代教育与科举");
                                    submenus[2].setText("古代姓名和称谓");
                                    submenus[3].setText("古代天文与历法");
                                    submenus[4].setVisibility(View.GONE);
                                } else {
                                    submenus[0].setText("古代服饰");
                                    submenus[1].setText("古代饮食");
                                    submenus[2].setText("古代交通");
                                    submenus[3].setText("古代居住与建筑");
                                    submenus[4].setText("古代休闲与娱乐");
                                }
                            }
                            // Runs on the five-entry page; its v is the entry just tapped,
                            // captured by the list page built below.
                            @Override
                            protected void onClick(int id, View v) {
                                // Copies the four right-hand button labels at tap time, so the
                                // list page and the web view pushed from it show the same labels
                                // as this page.
                                final String[] btn_strs = {
                                        right_btns[0].getText().toString(),
                                        right_btns[1].getText().toString(), right_btns[2].getText().toString(),
                                        right_btns[3].getText().toString()
                                };
                                // All five entries open the same list class; which entry was
                                // tapped is told apart only through the captured v in getTitle,
                                // getPageName and getURL.
                                if(submenus[0]==v||submenus[1]==v||submenus[2]==v||submenus[3]==v||submenus[4]==v) {
                                    getPVC().push(new AbsPVList<ZhWhWhZdBean>(act) {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            List<ZhWhWhZdBean> data = adapter.getData();
                                            getPVC().push(new PVBaseWebView(act, data, position, null) {
                                                @Override
                                                protected void createMainView(Context context) {
                                                    super.createMainView(context);
                                                    // Only the third right-hand label is copied from the
                                                    // snapshot; the other buttons keep whatever the
                                                    // web-view page itself sets.
                                                    right_btns[2].setText(btn_strs[2]);
                                                }
                                            });
                                        }

                                        // Besides returning the title, this updates the right-hand
                                        // buttons from the snapshot, hides the search icon and
                                        // shows and loads the background, so those changes happen
                                        // each time the base class asks for the title.
                                        @Override
                                        protected String getTitle() {
                                            updateRightBtn(2, btn_strs);
                                            iv_search.setVisibility(View.GONE);
                                            iv_bg_main.setVisibility(View.VISIBLE);
                                            Glide.with(act).load(R.drawable.ic_study_tssc_left_bg).into(iv_bg_main);
                                            // The title is the tapped entry's visible label, read
                                            // at call time rather than from its tag.
                                            return ((TextView) v).getText().toString();
                                        }

                                        @Override
                                        protected String getPageName() {
                                            // Strips newlines and spaces from the label for the
                                            // page name; for example a label "A B\nC" becomes
                                            // "ABC", while the labels set in this branch contain
                                            // neither and pass through unchanged.
                                            return ((TextView) v).getText().toString().replace("\n", "").replace(" ","");
                                        }

                                        @Override
                                        protected String getURL() {
                                            // Maps the tapped entry to a type number: with the
                                            // flag set, submenus[1] gives "...WHZDLB1&type=2", and
                                            // the final else gives type 4 because only four
                                            // entries are visible here.
                                            if (m_whzd)
                                            {
                                                if(submenus[0] == v) return "study/info/ajax.php?Act=GetStudyInfoWHZDLB1&type=" + 1;
                                                else if(submenus[1] == v) return "study/info/ajax.php?Act=GetStudyInfoWHZDLB1&type=" + 2;
                                                else if(submenus[2] == v) return "study/info/ajax.php?Act=GetStudyInfoWHZDLB1&type=" + 3;
                                                else return "study/info/ajax.php?Act=GetStudyInfoWHZDLB1&type=" + 4;
                                            } else {
                                                // Without the flag all five entries are visible and
                                                // map to types 1 to 5 in order, for example
                                                // submenus[4] giving "...RCSHLB1&type=5".
                                                if(submenus[0] == v) return "study/info/ajax.php?Act=GetStudyInfoRCSHLB1&type=" + 1;
                                                else if(submenus[1] == v) return "study/info/ajax.php?Act=GetStudyInfoRCSHLB1&type=" + 2;
                                                else if(submenus[2] == v) return "study/info/ajax.php?Act=GetStudyInfoRCSHLB1&type=" + 3;
                                                else if(submenus[3] == v) return "study/info/ajax.php?Act=GetStudyInfoRCSHLB1&type=" + 4;
                                                else return "study/info/ajax.php?Act=GetStudyInfoRCSHLB1&type=" + 5;
                                            }
                                        }
                                    });
                                }else super.onClick(id, v);
                            }
                        });
                    } else if(submenus[1] == v){
                        // The second and fourth entries open page classes that take only the
                        // activity, with no extra parameters from this click.
                        getPVC().push(new PVZHWH_ZGWH(act));
                    } else if(submenus[3]==v) {
                        getPVC().push(new PVZHWH_LSQJ(act));
                    } else super.onClick(id, v);
                }
                // Fixed page name for this submenu, separate from the labels shown on the
                // right-hand buttons.
                protected String getPageName()
                {
                    return "中华文化";
                }
            } );
        } else if(R.id.iv_wymp == id){
            // Four-entry submenu whose entries all open one list class, differing only by the
            // index derived from the tapped entry.
            getPVC().push(new AbsPV4Submenu(act) {
                protected void createMainView(Context context)
                {
                    super.createMainView(context);

                    Glide.with(act).load(R.drawable.newic_wymp_bg).into(iv_bg_main);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "文 言\n名 篇", "返 回");

                    submenus[0].setText("古 文\n入 门");
                    submenus[1].setText("百 篇\n必 备");
                    submenus[2].setText("拓 展\n提 升");
                    submenus[3].setText("能 力\n训 练");
                    // Tags keep the spaced, two-line labels; the list page below reads the tag
                    // back as its third right-hand label.
                    for(TextView tv: submenus) tv.setTag(tv.getText());
                }
                // v is final because the list page's createMainView reads its tag later.
                protected void onClick(int id, final View v) {
                    if(submenus[0] == v || submenus[1] == v || submenus[2] == v || submenus[3] == v) {
                        // Turns the tapped entry into an index 0 to 3; the guard on the previous
                        // line ensures one of the four comparisons matches.
                        final int fmidx = (submenus[0] == v ? 0 : submenus[1] == v ? 1
                                : submenus[2] == v ? 2 : submenus[3] == v ? 3 : 0);
                        // Both arrays are indexed by that index: tapping submenus[2] gives index
                        // 2, so the URL ends in type2=3 and the title is name[2].
                        final String[] code = {"1", "2", "3", "4"};
                        final String[] name = {"古文入门", "百篇必备", "扩展提升", "能力训练"};
                        getPVC().push(new AbsPVList<WYMPData>(act) {
                            // Filled in createMainView from the tapped entry's tag and copied to
                            // the detail page's third right-hand button, so it is only set once
                            // this list's createMainView has run before an item is tapped.
                            String menu2;
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                List<WYMPData> data = adapter.getData();
                                // Audio detail page built over the adapter's data and the tapped
                                // position, with extra behaviour for the fifth menu entry.
                                getPVC().push(new PVMp3_Detail(act, data, position, null) {
                                    @Override
                                    protected void createMainView(Context context) {
                                        super.createMainView(context);
                                        right_btns[2].setText(menu2);
                                        // Index 3 leaves tv_menus[4] unchanged; indexes 1 and 2
                                        // relabel it and make it visible, and index 0 makes it
                                        // visible with its existing text.
                                        if (fmidx != 3) {
                                            if (fmidx == 2 || fmidx == 1) {
                                                tv_menus[4].setText("人物关系");
                                            }
                                            tv_menus[4].setVisibility(View.VISIBLE);
                                        }
                                    }
                                    // Extends loading so that menu id 4 also opens a web page for
                                    // the current item after the base class has handled the id.
                                    @Override
                                    protected void loadData(int id)
                                    {
                                        super.loadData(id);
                                        // For id 4 the item at cur_idx supplies the address:
                                        // indexes 1 and 2 use rwgx_url, others use xyzy_url, each
                                        // passed through AppNetUtils.makeURL.
                                        if (id == 4)
                                        {
                                            WYMPData item = (WYMPData) list.get(cur_idx);
                                            String url = AppNetUtils.makeURL((fmidx == 2 || fmidx == 1) ?
                                                    item.rwgx_url : item.xyzy_url);
                                            // The address is added to his_urls before loading,
                                            // keeping the history list in step with what is shown.
                                            his_urls.add(url);
                                            loadUrl(url);
                                        }
                                    }
                                });
                            }
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                // The assignment inside the call stores the tag into menu2 and
                                // passes the same value as the third label.
                                updateRightBtn(2, "主 页", "学 习\n系 统", menu2 = (String) v.getTag(), "返 回");
                            }
                            @Override
                            protected String getPageName() {
                                // The page name is the same fixed string as the title, taken from
                                // name by index.
                                return getTitle();
                            }
                            @Override
                            protected String getTitle() {
                                return name[fmidx];
                            }
                            @Override
                            protected String getURL() {
                                // type=3 is fixed for this submenu; only type2 varies, from code
                                // by index, for example "1" for submenus[0].
                                return "study/info/ajax.php?Act=GetStudyInfoWZZY1&type=3&type2=" + code[fmidx];
                            }
                        });
                    }
                    else super.onClick(id, v);
                }
                protected String getPageName()
                {
                    return "文言名篇";
                }
            });
        }else if(R.id.iv_gxjd == id){
            // Two-entry submenu: submenus[2] is hidden and the three-entry layout is used, so only
            // the first two entries can open lists.
            getPVC().push(new AbsPV4Submenu(act) {
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    Glide.with(act).load(R.drawable.newic_gxjd_bg).into(iv_bg_main);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "国 学\n经 典", "返 回");
                    submenus[2].setVisibility(View.GONE);
                    submenus[0].setText("启 蒙\n读 物");
                    submenus[1].setText("思 想\n元 典");
                }
                protected void onClick(int id, View v) {
                    if(submenus[0] == v) {
                        // Each entry opens the same list base class, differing only in page name
                        // and the type value in the URL, 1 or 2.
                        getPVC().push(new AbsPVGXJD_List(act) {
                            @Override
                            protected String getPageName() {
                                return "启蒙读物";
                            }
                            @Override
                            protected String getURL() {
                                return "study/info/ajax.php?Act=GetStudyInfoGXJDLB1&type=1";
                            }
                        });
                    } else if(submenus[1] == v) {
                        getPVC().push(new AbsPVGXJD_List(act) {
                            @Override
                            protected String getPageName() {
                                return "思想元典";
                            }
                            @Override
                            protected String getURL() {
                                return "study/info/ajax.php?Act=GetStudyInfoGXJDLB1&type=2";
                            }
                        });
                    } else
                        super.onClick(id, v);
                }
                protected String getPageName() {
                    return "国学经典";
                }
                // Swaps in the three-entry layout for this submenu, which uses only the entries it
                // labels.
                protected int getViewRes() {
                    return R.layout.pv_3submenu;
                }
            });
        }
        else if(R.id.iv_hzzy == id){
            // Four-entry submenu whose first two entries open the same page class with different
            // names and labels.
            getPVC().push(new AbsPV4Submenu(act) {
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    Glide.with(act).load(R.drawable.newic_xxjd_bg).into(iv_bg_main);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "汉 字\n字 源", "返 回");
                    submenus[0].setText("基 本\n字 源");
                    submenus[1].setText("字 源\n专 讲");
                    submenus[2].setText("字 源\n字 典");
                    submenus[3].setText("爆 破\n汉 字");
                }
                protected void onClick(int id, View v) {
                    if(submenus[0] == v) {
                        // id here is the clicked view's id from this onClick, passed on to the
                        // constructor.
                        getPVC().push(new PVHZZY_JBZY(act,id));
                    }
                    else if(submenus[1] == v) {
                        // Same class as the first entry, overriding only the right-hand labels and
                        // the page name.
                        getPVC().push(new PVHZZY_JBZY(act,id) {
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "字 源\n专 讲", "返 回");
                            }

                            @Override
                            protected String getPageName() {
                                return "字源专讲";
                            }
                        });
                    }
                    else if(submenus[2] == v) {
                        getPVC().push(new PVZYZD(act));
                    }
                    else if(submenus[3] == v) {
                        // Constructed with null as its second argument from this entry.
                        getPVC().push(new PVBPHZ(act, null));
                    }
                    else super.onClick(id, v);
                }
                protected String getPageName()
                {
                    return "汉字字源";
                }
            });
        }else if(R.id.iv_tssc == id){
            // Three-entry submenu whose entries each open an audio-item list differing only in
            // label, title and URL type: 1, 2 and 4.
            getPVC().push(new AbsPV4Submenu(act) {
                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "唐 诗\n宋 词", "返 回");
                    Glide.with(act).load(R.drawable.newic_tssc_bg).into(iv_bg_main);
                    submenus[0].setText("唐 诗");
                    submenus[1].setText("宋 词");
                    submenus[2].setText("其 它");
                }

                @Override
                protected void onClick(int id, final View v) {
                    if(submenus[0] == v)
                    {
                        // List page for the first entry; tapping an item pushes an audio detail
                        // page over the whole list, starting at the tapped position.
                        getPVC().push(new AbsPVList<TSSCBean>(act) {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                List<TSSCBean> data = adapter.getData();
                                getPVC().push(new PVMp3_Detail(act, data, position, null) {
                                    @Override
                                    protected void createMainView(Context context) {
                                        super.createMainView(context);
                                        // The detail page's third right-hand label is set to the
                                        // same fixed text as the list page that opened it.
                                        right_btns[2].setText("唐 诗");
                                    }
                                });
                            }
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "唐 诗", "返 回");
                            }
                            @Override
                            protected String getTitle() {
                                return "唐诗";
                            }
                            @Override
                            protected String getURL() {
                                // Request path for this list; the other two entries use the same
                                // action with type 2 and type 4.
                                return "study/info/ajax.php?Act=GetStudyInfoWZZY1&type=1";
                            }
                        });
                    }else if(submenus[1] == v)
                    {
                        // Same structure as the first list, with its own labels, title and type=2.
                        getPVC().push(new AbsPVList<TSSCBean>(act) {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                List<TSSCBean> data = adapter.getData();
                                getPVC().push(new PVMp3_Detail(act, data, position, null) {
                                    @Override
                                    protected void createMainView(Context context) {
                                        super.createMainView(context);
                                        right_btns[2].setText("宋 词");
                                    }
                                });
                            }
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "宋 词", "返 回");
                            }
                            @Override
                            protected String getTitle() {
                                return "宋词";
                            }
                            @Override
                            protected String getURL() {
                                return "study/info/ajax.php?Act=GetStudyInfoWZZY1&type=2";
                            }
                        });
                    } else if(submenus[2] == v) {
                        // Same structure again, with type=4 and its own labels.
                        getPVC().push(new AbsPVList<TSSCBean>(act) {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                List<TSSCBean> data = adapter.getData();
                                getPVC().push(new PVMp3_Detail(act, data, position, null) {
                                    @Override
                                    protected void createMainView(Context context) {
                                        super.createMainView(context);
                                        right_btns[2].setText("其 它");
                                    }
                                });
                            }
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "其 它", "返 回");
                            }
                            @Override
                            protected String getTitle() {
                                return "其他";
                            }
                            @Override
                            protected String getURL() {
                                return "study/info/ajax.php?Act=GetStudyInfoWZZY1&type=4";
                            }
                        });
                    }else super.onClick(id, v);
                }

                @Override
                protected String getPageName() {
                    return "唐诗宋词";
                }

                @Override
                protected int getViewRes() {
                    return R.layout.pv_3submenu;
                }
            });
        }
        else if(R.id.iv_jdmz == id){
            // Three-entry submenu whose entries show background images instead of text, each
            // opening a book list built with a code from "1" to "3".
            getPVC().push(new AbsPV4Submenu(act) {
                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "经 典\n名 著", "返 回");
                    // Text is cleared before setting a background so the image is the only content
                    // shown.
                    submenus[0].setText(null);
                    submenus[0].setBackgroundResource(R.drawable.newic_jdmp_etjd);
                    submenus[1].setText(null);
                    submenus[1].setBackgroundResource(R.drawable.newic_jdmp_xddmz);
                    submenus[2].setText(null);
                    submenus[2].setBackgroundResource(R.drawable.newic_jdmp_gdmz);
                }

                @Override
                protected void onClick(int id, View v) {
                    if(submenus[0] == v) {
                        // The string passed to the constructor selects the list; the override only
                        // changes labels and page name.
                        getPVC().push(new PVBookList(act,"1") {
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "儿 童\n经 典", "返 回");
                            }

                            @Override
                            protected String getPageName() {
                                return "儿童经典";
                            }
                        });
                    } else if(submenus[1] == v) {
                        getPVC().push(new PVBookList(act,"2") {
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "当 代\n名 著", "返 回");
                            }

                            @Override
                            protected String getPageName() {
                                return "当代名著";
                            }
                        });
                    } else if(submenus[2] == v) {
                        getPVC().push(new PVBookList(act,"3") {
                            @Override
                            protected void createMainView(Context context) {
                                super.createMainView(context);
                                updateRightBtn(2, "主 页", "学 习\n系 统", "古 典\n名 著", "返 回");
                            }

                            @Override
                            protected String getPageName() {
                                return "古典名著";
                            }
                        });
                    } else super.onClick(id, v);
                }

                @Override
                protected String getPageName() {
                    return "经典名著";
                }

                // Three-entry layout, matching the three entries configured above.
                @Override
                protected int getViewRes() {
                    return R.layout.pv_3submenu;
                }
            });
        }
        else if(R.id.iv_xxxt == id){
            // Two-level list: the first lists schools, and tapping one pushes a second list of
            // that school's items, which in turn opens audio detail pages.
            act.getPVC().push(new AbsPVList<XueXiaoBean>(act) {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The school bean is final in effect and captured, so the inner list's URL,
                    // title and page name all come from the item tapped here.
                    XueXiaoBean school = adapter.getItem(position);
                    act.getPVC().push(new AbsPVList<XueXiaoBean>(act) {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            List<XueXiaoBean> data = adapter.getData();
                            getPVC().push(new PVMp3_Detail(act, data, position, null) {
                                @Override
                                protected void createMainView(Context context) {
                                    super.createMainView(context);
                                    right_btns[2].setText("启 明\n学 堂");
                                }
                            });
                        }

                        @Override
                        protected String getURL() {
                            // school_id is appended as-is to the query, so the inner list's
                            // request depends entirely on the captured bean.
                            return "study/info/ajax.php?Act=GetStudyInfoXXXXLB1&school_id=" + school.school_id;
                        }
                        @Override
                        protected String getTitle() {
                            return school.school_name;
                        }
                        @Override
                        protected String getPageName() {
                            return school.school_name;
                        }
                        @Override
                        protected void createMainView(Context context) {
                            super.createMainView(context);
                            // Hides bg_list on both list levels; the outer list does the same in
                            // its own createMainView.
                            bg_list.setVisibility(View.GONE);
                            updateRightBtn(2, "主 页", "学 习\n系 统", "启 明\n学 堂", "返 回");
                        }
                    });
                }

                @Override
                protected void createMainView(Context context) {
                    super.createMainView(context);
                    bg_list.setVisibility(View.GONE);
                    updateRightBtn(2, "主 页", "学 习\n系 统", "启 明\n学 堂", "返 回");
                }
                @Override
                protected String getPageName() {
                    return "启明学堂";
                }
                @Override
                protected String getURL() {
                    // The outer list's path carries no parameters; the school id only enters at
                    // the inner level.
                    return "study/info/ajax.php?Act=GetStudyInfoKYXXXXLB1";
                }
            });
        }
        else if(R.id.iv_ksxt==id)
        {
            // Exam list opened directly, with no submenu and no overrides.
            act.getPVC().push(new PVKaoShiList(act));
        } else super.onClick(id, v);
    }

}
