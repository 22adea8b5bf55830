package com.dou361.dialogui.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView adapter whose holders are SuperRcvHolders.
 */
public abstract class SuperRcvAdapter extends RecyclerView.Adapter<SuperRcvHolder> {
}
