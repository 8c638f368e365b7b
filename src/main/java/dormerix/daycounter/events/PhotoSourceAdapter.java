/*
 * Fills list rows, each showing a PhotoSourceItem's icon and its label in the Roboto-Light asset
 * font. getView inflates a new row or recycles an old one, then bindItem fills it from the item at
 * that position.
 */
package dormerix.daycounter.events;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dormerix.daycounter.R;

public class PhotoSourceAdapter extends ArrayAdapter {

    LayoutInflater inflater;
    Context context;

    public PhotoSourceAdapter(final Context context, final ArrayList<PhotoSourceItem> objects) {
        // Resource 0 is passed because getView inflates its own row layout instead of the one
        // ArrayAdapter would use.
        super(context, 0, objects);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public void bindItem(final Context context, final ViewGroup itemContainer, final PhotoSourceItem entry) {

        final TextView tv_label = (TextView) itemContainer.findViewById(R.id.tv_photoselection);
        // A new Typeface is read from the asset on every bind.
        tv_label.setTypeface(Typeface.createFromAsset(context.getAssets(),
                "fonts/Roboto-Light.ttf"));
        tv_label.setText(entry.label);

        final ImageView iv_icon = (ImageView) itemContainer.findViewById(R.id.iv_photoselection);
        iv_icon.setImageResource(entry.imageResId);

    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        RelativeLayout itemView;
        // A recycled row is refilled in place, so bindItem must set every field the row shows.
        if (convertView == null) {
            itemView = (RelativeLayout) inflater.inflate(
                    R.layout.listitem_photoselection, null);
        } else {
            itemView = (RelativeLayout) convertView;
        }

        bindItem(getContext(), itemView, (PhotoSourceItem) this.getItem(position));

        return itemView;

    }

}
