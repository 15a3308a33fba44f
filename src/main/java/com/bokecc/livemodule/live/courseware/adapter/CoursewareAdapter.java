/*
 * Binds a list of courseware entries to rows. Each row shows a type icon, the name, a formatted
 * size and a download button. The button's label, and whether the speed and progress texts are
 * shown, depend on the entry's status. The list is shared state: setList replaces it and refreshes
 * the view, while getList hands back the same live list for callers to change. A tap on a row's
 * button is passed to the optional listener along with the entry bound to that row.
 */
package com.bokecc.livemodule.live.courseware.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.common.utils.DensityUtil;
import com.bokecc.dwlivedemo.R;
import com.bokecc.livemodule.live.courseware.bean.CoursewareBean;
import com.bokecc.livemodule.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 课件页面 RecyclerView 的适配器
 */
public class CoursewareAdapter extends RecyclerView.Adapter<CoursewareAdapter.CustomViewHolder> {

    /**
     * May stay null until getList or setList runs; getItemCount then reports zero rows.
     */
    private List<CoursewareBean> list;

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Optional; while it is null, handleDownload ignores button taps.
     */
    private OnDownClickListener downClickListener;

    public void setOnDownClickListener(OnDownClickListener downClickListener) {
        this.downClickListener = downClickListener;
    }

    public CoursewareAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is created lazily; callers that add items to it notify afterwards.
     */
    public List<CoursewareBean> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Keeps the given reference as is, so later changes to that list appear after the next notify.
     * Passing null shows an empty list.
     */
    public void setList(List<CoursewareBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(mInflater.inflate(R.layout.item_live_courseware, parent, false));
    }

    @Override
    public void onBindViewHolder(CustomViewHolder viewHolder, int index) {
        // A null entry stops binding at once, so none of the steps below run for that row.
        CoursewareBean bean = list.get(index);
        if (bean == null) return;
        // The button's range and corner radius (20dp converted to pixels) are set again on every
        // bind, because holders are reused across rows.
        viewHolder.downloadBtn.setMaxProgress(100);
        viewHolder.downloadBtn.setMinProgress(0);
        viewHolder.downloadBtn.setButtonRadius(DensityUtil.dp2px(mContext, 20));
        // Both texts start hidden on each bind; only status 1 makes them visible, so a reused
        // holder never keeps the previous row's visibility.
        viewHolder.tvCoursewareSpeed.setVisibility(View.GONE);
        viewHolder.tvCoursewareProgress.setVisibility(View.GONE);
        // 1、设置文件类型图标
        setIcon(viewHolder, bean.getType());
        // 2、设置文件名称
        viewHolder.tvCoursewareName.setText(bean.getName());
        // 3、设置文件大小
        String coursewareSize = formatBytes(bean.getSize());
        viewHolder.tvCoursewareSize.setText(coursewareSize);
        // 4、设置下载状态
        if (bean.getStatus() == 0) {
            // 4.1、下载状态置空
            viewHolder.downloadBtn.setCurrentText("下载");
            viewHolder.downloadBtn.setProgress(0);
            viewHolder.downloadBtn.setState(0);
            viewHolder.downloadBtn.postInvalidate();
        } else if (bean.getStatus() == 1) {
            // 4.2、下载中状态
            viewHolder.downloadBtn.setState(0);
            viewHolder.downloadBtn.setCurrentText("取消下载");
            viewHolder.tvCoursewareSpeed.setVisibility(View.VISIBLE);
            viewHolder.tvCoursewareProgress.setVisibility(View.VISIBLE);
            // Speed gets "kb/s" and progress gets "%" appended as plain text, while the button's
            // own progress stays at 0 in this branch.
            viewHolder.tvCoursewareSpeed.setText(bean.getSpeed() + "kb/s");
            viewHolder.tvCoursewareProgress.setText(bean.getProgress() + "%");
            viewHolder.downloadBtn.setProgress(0);
            viewHolder.downloadBtn.postInvalidate();
        } else {
            // 4.3、下载完成状态
            viewHolder.downloadBtn.setState(3);
            // Any status other than 0 or 1 ends up here, so unknown values are also shown as
            // finished with the "打开" label.
            viewHolder.downloadBtn.setCurrentText("打开");
        }
        // A new listener is attached on each bind and captures this row's bean, so a tap reports
        // the entry that is bound at that moment.
        viewHolder.downloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleDownload(bean);
            }
        });
    }

    /**
     * Looks up the six row views once per inflated layout so that binding does not search the view
     * tree again.
     */
    final class CustomViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCoursewareIcon;
        public TextView tvCoursewareName;
        public TextView tvCoursewareSize;
        private final DownloadProgressButton downloadBtn;
        private final TextView tvCoursewareSpeed;
        private final TextView tvCoursewareProgress;

        CustomViewHolder(View itemView) {
            super(itemView);
            ivCoursewareIcon = itemView.findViewById(R.id.iv_courseware_icon);
            tvCoursewareName = itemView.findViewById(R.id.tv_courseware_name);
            tvCoursewareSize = itemView.findViewById(R.id.tv_courseware_size);
            downloadBtn = itemView.findViewById(R.id.download_btn);
            tvCoursewareSpeed = itemView.findViewById(R.id.tv_courseware_speed);
            tvCoursewareProgress = itemView.findViewById(R.id.tv_courseware_progress);
        }
    }

    /**
     * 格式化文件大小
     *
     * @param bytes 文件大小
     * @return 格式化后的文件大小
     */
    public String formatBytes(long bytes) {
        // Example: 1536 is not below 1024 but is below 1048576, so it gives "1.50 KB". Negative
        // sizes fall into this first branch, for example "-5 B". String.format uses the default
        // locale, so the decimal separator may be a comma.
        if (bytes < 1024) {
            return bytes + " B";
        } else if (bytes < 1024 * 1024) {
            return String.format("%.2f KB", bytes / 1024f);
        } else if (bytes < 1024 * 1024 * 1024) {
            return String.format("%.2f MB", bytes / (1024f * 1024f));
        } else {
            return String.format("%.2f GB", bytes / (1024f * 1024f * 1024f));
        }
    }

    /**
     * 设置文件类型图标
     *
     * @param viewHolder 视图holder
     * @param type       文件类型
     */
    private void setIcon(CustomViewHolder viewHolder, int type) {
        // Types 3 and 4 share the image icon; any other unlisted type gets the default icon.
        if (type == 0) {
            viewHolder.ivCoursewareIcon.setImageResource(R.drawable.icon_courseware_pdf);
        } else if (type == 1) {
            viewHolder.ivCoursewareIcon.setImageResource(R.drawable.icon_courseware_word);
        } else if (type == 3) {
            viewHolder.ivCoursewareIcon.setImageResource(R.drawable.icon_courseware_image);
        } else if (type == 2) {
            viewHolder.ivCoursewareIcon.setImageResource(R.drawable.icon_courseware_ppt);
        } else if (type == 4) {
            viewHolder.ivCoursewareIcon.setImageResource(R.drawable.icon_courseware_image);
        } else {
            viewHolder.ivCoursewareIcon.setImageResource(R.drawable.icon_courseware_default);
        }
    }

    /**
     * 当下载按钮被点击时，交由回调处理
     *
     * @param bean 被点击的选项
     */
    private void handleDownload(CoursewareBean bean) {
        if (downClickListener != null) {
            downClickListener.onDownClick(bean);
        }
    }

    /**
     * 下载按钮被点击
     */
    public interface OnDownClickListener {
        void onDownClick(CoursewareBean bean);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty rather than failing.
        return list == null ? 0 : list.size();
    }
}
