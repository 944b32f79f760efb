/*
 * Feeds a list view with one row per DonationItem, showing its name, description, price, image
 * and, if it was ever bought, how long ago. Rows are recycled through a DonationViewHolder kept in
 * the view's tag, so the child views are looked up only when a row is first inflated.
 */
package eu.sydeto.model.billing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import eu.sydeto.R;
import eu.sydeto.util.DateUtils;

import java.util.Date;

/**
 * Adapter used for displaying donation preference state.
 *
 */
public class DonationAdapter extends BaseAdapter {

    /////////////////////////////////////////////////////////////////////////
    // Fields
    /////////////////////////////////////////////////////////////////////////

    private LayoutInflater inflater;
    /**
     * Indexed directly by list position; getCount reports its length.
     */
    private DonationItem[] donations;

    /////////////////////////////////////////////////////////////////////////
    // Constructor and other methods
    /////////////////////////////////////////////////////////////////////////

    public DonationAdapter(DonationItem[] items, LayoutInflater inflater) {
        this.donations = items;
        this.inflater = inflater;
    }

    @Override
    public int getCount() {
        return donations.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // init list view item
        DonationItem donation = null;
        // A position past the array leaves donation null. The row is then returned with whatever
        // content a recycled view already had.
        if (position < donations.length)
            donation = donations[position];

        DonationViewHolder holder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; parent is passed only so
            // the layout params resolve.
            convertView = inflater.inflate(R.layout.rowdonation, parent, false);
            TextView donationName = (TextView) convertView.findViewById(R.id.donName);
            TextView donationDescription = (TextView) convertView.findViewById(R.id.donDescription);
            TextView donationPrize = (TextView) convertView.findViewById(R.id.donPrize);
            ImageView donationImg = (ImageView) convertView.findViewById(R.id.donImg);
            TextView donationTime = (TextView) convertView.findViewById(R.id.donPurchaseTime);
            holder = new DonationViewHolder(donationName, donationDescription, donationPrize, donationTime, donationImg);
        } else {
            holder = (DonationViewHolder) convertView.getTag();
        }
        // Storing the holder lets later calls with this convertView reuse the looked-up views.
        convertView.setTag(holder);

        // update item
        if (donation != null) {
            holder.getNameView().setText(donation.getName());
            holder.getDescriptionView().setText(donation.getDescription());
            holder.getPrizeView().setText(donation.getPrize());
            holder.getImageView().setImageResource(donation.getImageResId());

            // show time if any donation instance was purchased
            if (donation.getPurchaseTime() == null) {
                // GONE instead of INVISIBLE, so the row collapses when the item has never been
                // purchased.
                holder.getPurchaseTimeView().setVisibility(View.GONE);
            } else {
                // Set to visible explicitly because a recycled row may still be hidden from an
                // earlier position.
                holder.getPurchaseTimeView().setVisibility(View.VISIBLE);

                // time difference
                int days = DateUtils.daysBetween(donation.getPurchaseTime(), new Date());
                // The day count from daysBetween selects the text. For example, 0 gives the
                // "today" string, 1 gives "yesterday", and 4 formats donationAge with 4.
                String age = (days == 0)
                        ? inflater.getContext().getString(R.string.donationAgeToday)
                        : (days == 1)
                        ? inflater.getContext().getString(R.string.donationAgeYesterday)
                        : inflater.getContext().getString(R.string.donationAge, days);
                holder.getPurchaseTimeView().setText(age);
            }
        }

        return convertView;
    }
}
