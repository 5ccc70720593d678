/*
 * Builds one thumbnail row per page of a Timone for a RecyclerView. Each row shows the page's own
 * number, a bitmap decoded from the thumbnail file path that the Timone resolves, and a bookmark
 * marker when the row's position equals the stored bookmark index. A click on a row is passed to
 * an AdapterView.OnItemClickListener with a null parent view and the holder's current adapter
 * position. The bookmark setter only affects rows bound after it is called, so callers set it
 * before attaching the adapter or notify a change afterwards.
 */
package it.taldalor.flipper.thumbnail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.taldalor.sfogliatore.R;
import it.libero.rest.model.timone.Page;
import it.libero.rest.model.timone.Timone;

public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Timone timone;
    /**
     * A bookmark index of -1 matches no row, because adapter positions start at 0, so no marker is
     * shown.
     */
    private int selected_page = 0, bookmark_page = -1;
    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * Holds the three views of one inflated row, looked up once so that rebinding a recycled row
     * needs no further findViewById calls.
     */
    private class TagHolder extends RecyclerView.ViewHolder {
        TextView textView;
        ImageView imageView, imagebookmark;
        public int orientation = 0;

        TagHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.thumbnail_image);

            textView = itemView.findViewById(R.id.thumbnail_text);

            imagebookmark = itemView.findViewById(R.id.image_bookmark);

        }
    }

    public ThumbnailAdapter(Timone timone) {
        super();
        this.timone = timone;
    }

    public void setSelected_page(int current) {
        this.selected_page = current;
    }

    public void setBookmark_page(int bookmark_page) {
        this.bookmark_page = bookmark_page;
    }

    public Object getItem(int position) {
        // The position wraps modulo the page count; for example, position 12 with 10 pages gives
        // page index 2. With an empty page list the modulo throws ArithmeticException.
        return timone.getPages().get(position % timone.getPages().size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the row's layout parameters be built from it.
        View view = layoutInflater.inflate(R.layout.activity_sfogliatore_thumbnail_left, parent, false);


        return new TagHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        TagHolder holder_t = (TagHolder) holder;
        final Page current_page = (Page) getItem(position);

        // The label comes from the page model's own number, not from the row position, so page
        // numbering need not start at 0 or 1.
        holder_t.textView.setText(String.valueOf(current_page.getPage().intValue()));

        String pathThumb = current_page.getPathThumbnail(timone.getPathFolderVersion(holder.itemView.getContext()));

        Log.v("NetworkUtility: ------", "Thumb " + position + " PATH: " + pathThumb);

        // decodeFile returns null when the file is missing or cannot be decoded, and
        // setImageBitmap(null) then clears the image, so a recycled row never keeps a previous
        // page's picture.
        Bitmap bitmap = BitmapFactory.decodeFile(pathThumb);

        holder_t.imageView.setImageBitmap(bitmap);

        // Both branches are needed because rows are recycled; without the GONE branch a marker set
        // for one page would reappear on other pages.
        if (position == bookmark_page) {
            holder_t.imagebookmark.setVisibility(View.VISIBLE);
        } else {
            holder_t.imagebookmark.setVisibility(View.GONE);
        }

        holder_t.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // getAdapterPosition is read at click time rather than using the captured
                    // position, so the reported index stays correct after the data changes.
                    onItemClickListener.onItemClick(null, v, holder.getAdapterPosition(), holder.getItemId());
                }
            }
        });


    }

    @Override
    public int getItemViewType(int position) {
        return (position % 2 == 0) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // A null Timone yields an empty list instead of a crash here.
        return timone != null ? timone.getPages().size() : 0;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }


}
