/*
 * Holds one entry built on Mp3Bean and groups lists of them by their src field into GxJdDataTree
 * nodes. Each node is itself an Mp3Bean named after the source and holds its entries in input
 * order.
 */
package com.app.beans;

import com.zenlenix.MyLog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GXJdData extends Mp3Bean {

	public String type_id;
	public String type_name;
	public String src;
	public String mulu;
	public String zpsx_url;
	public String bs_url;
	public String zzjj_url;

	@Override
	public String getKZUrl() {
		return this.zpsx_url;
	}

	@Override
	public String toString() {
		return this.name;
	}

	// Groups the entries by source, keeping the order of first appearance
	public static List<GxJdDataTree> reOrganizeList(List<GXJdData> datas) {
		if (datas == null) {
			return null;
		}
		// For src values X, Y, X the result is two trees: X with the first and third entries, and
		// Y with the second.
		final List<GxJdDataTree> ret = new LinkedList<>();
		final Map<String, GxJdDataTree> bySrc = new HashMap<>();
		for (GXJdData gxjd : datas) {
			final String text = gxjd.src;
			// Entries with no src are logged by name and dropped.
			if (text == null) {
				MyLog.LOGE("bad gxjd: " + gxjd.name);
				continue;
			}
			if (bySrc.containsKey(text)) {
				final GxJdDataTree tree = bySrc.get(text);
				tree.list.add(gxjd);
			} else {
				final GxJdDataTree tree = new GxJdDataTree(text);
				bySrc.put(text, tree);
				ret.add(tree);
				tree.list.add(gxjd);
			}
		}
		return ret;
	}

	public static class GxJdDataTree extends Mp3Bean {

		public final List<GXJdData> list = new LinkedList<>();

		public GxJdDataTree(String name) {
			// The tree stores the source text in the inherited name field, so toString shows it.
			this.name = name;
		}

		@Override
		public String getKZUrl() {
			return null;
		}

		@Override
		public String toString() {
			return this.name;
		}
	}
}
