/*
 * Lists the rows of one shared list in a RecyclerView and routes row taps to the subclass. A
 * subclass supplies the layout and RecyclerView id, fills datas in initDatas, and reacts in
 * handleItemClick. The adapter reads datas directly, so later changes appear only after a notify
 * call on adapter. Two helpers show a toast from any thread or a one-button dialog.
 */
package com.bokecc.dwlivedemo.testsdk.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试页基类：把 datas 列在 getRecyclerId() 的列表里（标题和勾选），点一行交给 handleItemClick
 */
public abstract class BaseRecyclerFragment extends Fragment {
    /**
     * Final, so subclasses change the list in place instead of replacing it; the adapter keeps
     * reading this same instance.
     */
    protected final List<ItemData> datas = new ArrayList<>();
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    protected abstract int initLayout();

    protected abstract int getRecyclerId();

    protected abstract void initDatas();

    protected abstract void handleItemClick(int position, ItemData itemData);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(initLayout(), container, false);
        // The data is filled before the list is built, so the first layout already has the rows.
        initDatas();
        initView(rootView);
        return rootView;
    }

    protected void initView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(getRecyclerId());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass is used.
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
                CheckedTextView row = (CheckedTextView) holder.itemView;
                row.setText(datas.get(position).title);
                row.setChecked(datas.get(position).isCheck);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time, so
                        // a row that moved since binding reports its current index.
                        int index = holder.getAdapterPosition();
                        handleItemClick(index, datas.get(index));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return datas.size();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    protected void toastOnUiThread(final String msg) {
        // Posted to the UI thread so code on other threads can call it; requireActivity throws if
        // the fragment is no longer attached.
        requireActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(requireContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    protected void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }
}
