/*
 * Holds one book entry built on Mp3Bean and exposes it through the picture-title and URL
 * interfaces. reOrganizeList folds a flat list of these books into BookBeanTree groups keyed by
 * the inherited name field. Each group keeps its books in input order and takes its picture from
 * its first book.
 */
package com.app.beans;

import com.app.AppNetUtils;
import com.zenlenix.MyLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BookBean extends Mp3Bean implements IPicTitleBean, IURLBean {

    public String type_name;
    public String name2;
    public String name1;
    public String pic_url;
    public String type_id;
    public String author;

    @Override
    public String getKZUrl() {
        return null;
    }

    @Override
    public String getPicURL() {
        return pic_url;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public String toString() {
        return name1 + " " + name2;
    }

    @Override
    public String getURL() {
        // Passes the inherited file_url to AppNetUtils.makeURL, so the page address is derived
        // from the file path.
        return AppNetUtils.makeURL(this.file_url);
    }

    // Groups the books by name, keeping the order of first appearance
    public static List<BookBeanTree> reOrganizeList(List<BookBean> datas) {
        if (datas == null) {
            return null;
        }
        // The LinkedList keeps the output order and the HashMap finds an existing group directly;
        // for names A, B, A the result is two trees, A with two books and B with one.
        final List<BookBeanTree> ret = new LinkedList<>();
        final Map<String, BookBeanTree> byName = new HashMap<>();
        for (BookBean bb : datas) {
            final String text = bb.name;
            // Books without a name are logged and left out of every group.
            if (text == null) {
                MyLog.LOGE("bad gxjd: " + bb.name);
                continue;
            }
            if (byName.containsKey(text)) {
                final BookBeanTree tree = byName.get(text);
                tree.list.add(bb);
            } else {
                final BookBeanTree tree = new BookBeanTree(text);
                byName.put(text, tree);
                ret.add(tree);
                tree.list.add(bb);
            }
        }
        return ret;
    }

    public static class BookBeanTree implements IAppBean, IPicTitleBean {

        public final String name;
        public final List<BookBean> list = new LinkedList<>();

        public BookBeanTree(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }

        @Override
        public String getPicURL() {
            // Groups built by reOrganizeList always receive a book when created, so the first book
            // exists there.
            return list.get(0).pic_url;
        }

        @Override
        public String getTitle() {
            return name;
        }

    }
}
