/*
 * Shows media folders as rows, each with a cover image, a shortened name with its item count, and
 * a check icon on the selected folder. The folder list and the current choose mode are the shared
 * state: setFolders replaces the list and redraws, and bindFolder reads both for each row. A row
 * click goes through a click hook into selectFolder. selectFolder moves the single check mark to
 * the clicked folder, reports that folder to the registered listener, then records the click for
 * analytics.
 */
package com.luck.picture.lib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.listener.OnAlbumItemClickListener;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class PictureHllAlbumDirectoryAdapter extends RecyclerView.Adapter {
    private OnAlbumItemClickListener albumItemClickListener;
    private PictureSelectionConfig config;
    /**
     * Never null once set, because setFolders replaces a null argument with an empty list, so
     * getItemCount and bindFolder can index it directly.
     */
    private List<LocalMediaFolder> folders = new ArrayList<>();
    /**
     * Starts from the config's mode; setChooseMode changes it, but a row picks up the new value
     * only when it is next bound.
     */
    private int chooseMode;

    public PictureHllAlbumDirectoryAdapter(PictureSelectionConfig config) {
        this.config = config;
        this.chooseMode = config.chooseMode;
    }

    public void setFolders(List<LocalMediaFolder> folders) {
        // The given list is kept by reference, not copied, so selectFolder's check-state changes
        // are visible to whoever passed it in.
        this.folders = folders == null ? new ArrayList<>() : folders;
        notifyDataSetChanged();
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public List<LocalMediaFolder> getFolders() {
        return folders == null ? new ArrayList<>() : folders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((ViewHolder) holder, position);
    }

    public ViewHolder inflateViewHolder(final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.picture_hll_album_folder_item, parent, false);
        return new ViewHolder(view);
    }


    public void bindFolder(ViewHolder holder, int position) {
        final LocalMediaFolder folder = folders.get(position);
        final String name = folder.getName();
        final int imageNum = folder.getImageNum();
        String imagePath = folder.getFirstImagePath();


        final boolean isChecked = folder.isChecked();
        folder.getCheckedNum();

        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift when
        // the selection moves.
        holder.checkImage.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
        // A zero resource id means no custom background, which leaves the layout's own.
        if (config.style_2 != null && config.style_2.pictureAlbumStyle != 0) {
            holder.itemView.setBackgroundResource(config.style_2.pictureAlbumStyle);
        }


        // 设置图片
        if (chooseMode == PictureMimeType.ofAudio()) {
            holder.firstImage.setImageResource(R.drawable.picture_audio_placeholder);
        } else {
            if (PictureSelectionConfig.imageEngine != null)
                // 图片加载器加载
                PictureSelectionConfig.imageEngine.loadFolderImage(holder.itemView.getContext(),
                        imagePath, holder.firstImage);
        }
        // 相册目录名称
        Context context = holder.itemView.getContext();
        String folderName = name;
        // An ofAllType other than -1 marks the aggregate folder, whose label comes from resources
        // by media type instead of its stored name; -1 keeps the folder's own name.
        if (folder.getOfAllType() != -1) {
            if (folder.getOfAllType() == PictureMimeType.ofAudio()) {
                folderName = context.getString(R.string.picture_all_audio);
            } else {
                folderName = context.getString(R.string.picture_camera_roll);
            }
        }

        // The format resource receives the shortened name and the count, e.g. a folder named
        // "Screenshots" with 42 items passes "Screenshots" and 42.
        String newFolderName = context.getString(R.string.picture_camera_roll_num, shortenName(folderName), imageNum);
        ((ViewHolder) holder).folderName.setText(newFolderName);

        // 勾选状态
        ((ViewHolder) holder).itemView.setOnClickListener(v -> onFolderItemClicked(folder, position, v));
    }

    /**
     * 选择目录
     */
    private void selectFolder(LocalMediaFolder folder, int position, View v) {
        // Without a listener nothing is unchecked or checked, so the selection moves only once a
        // listener is registered; the analytics call below runs either way.
        if (albumItemClickListener != null) {
            int size = folders.size();
            // Clearing every folder first keeps at most one folder checked.
            for (int i = 0; i < size; i++) {
                folders.get(i).setChecked(false);
            }
            folder.setChecked(true);
            // A full refresh is used because both the old and the new checked rows must redraw,
            // and the old one's position is not tracked.
            notifyDataSetChanged();
            albumItemClickListener.onItemClick(position, folder.isCameraFolder(),
                    folder.getBucketId(), folder.getName(), folder.getData());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Names longer than 12 characters keep their first 11 and gain "...", e.g. "VacationPhotos2"
     * (15) becomes "VacationPho..."; empty or null names become "".
     */
    private String shortenName(String originName) {
        if (TextUtils.isEmpty(originName)) {
            return "";
        }
        // 超过12个字的名字做出简化
        int nameLength = 12;
        String newFolderName = originName;
        if (newFolderName.length() > nameLength) {
            newFolderName = newFolderName.substring(0, nameLength - 1) + "...";
        }
        return newFolderName;
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public void setOnAlbumItemClickListener(OnAlbumItemClickListener albumItemClickListener) {
        this.albumItemClickListener = albumItemClickListener;
    }

    private void onFolderItemClicked(LocalMediaFolder folder, int position, View v) {
        // Runs the click hook before the selection logic, so it sees every row click whether or
        // not a listener is set.
        ArgusHookContractOwner.hookOnClickView(v);
        selectFolder(folder, position, v);
    }

    /**
     * Holds the cover image, name text and check icon, looked up once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView firstImage;
        TextView folderName;
        ImageView checkImage;

        public ViewHolder(View itemView) {
            super(itemView);
            firstImage = itemView.findViewById(R.id.first_image);
            folderName = itemView.findViewById(R.id.tv_folder_name);
            checkImage = itemView.findViewById(R.id.check_iv);
        }
    }
}
