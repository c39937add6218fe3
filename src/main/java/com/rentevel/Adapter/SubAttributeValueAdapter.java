/*
 * Shows one product attribute's values as radio buttons and turns a tap into a variant selection
 * for the product detail screen. When type is "1" the values are text chips; otherwise they are
 * image swatches. Each adapter owns one slot, attributePosition, in the static
 * ProductDetailActivity.default_selection list and writes "main_id_filter_id" there when a value
 * is picked. The slots are then joined with commas into a combination key, which is looked up in
 * the activity's price and image JSON to set the price, the out-of-stock flag and the gallery.
 * Only the row at row_index is highlighted, and each tap ends with notifyDataSetChanged so every
 * row is redrawn against it.
 */
package com.rentevel.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.rentevel.Activity.ProductDetailActivity;
import com.rentevel.Pojo.AttributeValueModelClass;
import com.rentevel.R;
import com.rentevel.Utils.ItemClickListener;
import com.rentevel.Utils.MessageBox;
import com.rentevel.Utils.Shared;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubAttributeValueAdapter extends RecyclerView.Adapter<SubAttributeValueAdapter.ViewHolderCategoryWiseData> {


    /**
     * Static, so every instance shares them; subAtr holds the name of the value most recently
     * picked in any attribute list.
     */
    public static String mainAtr="", subAtr="";
    private RadioButton[] checked;

    private ItemClickListener clickListener;
    private Context context;
    private ArrayList<AttributeValueModelClass> data;
    private Shared shared;
    private String nameT;
    private String type;
    /**
     * Position of the highlighted value, or -1 when none is highlighted; onBindViewHolder styles
     * each row by comparing its position with this.
     */
    private int row_index = -1;

    /**
     * Counts binds of position 0 since the last reset. The slot in default_selection is only
     * ensured when this count reaches 1, and a tap on position 0 sets it back to 0.
     */
    int cntpos=0;
    int cntposize = 0;

    JSONObject obj;

    JSONArray aar = new JSONArray();
    ArrayList<String> arrayList;

    private int attributePosition=0;
    /**
     * Reused buffer for the gallery URLs of the current combination; it is cleared and refilled on
     * each tap whose key matches.
     */
    ArrayList<String> Imagelist = new ArrayList<>();
    private ProductDetailActivity actPro;

    /**
     * attributePosition is this attribute's slot in ProductDetailActivity.default_selection and its index
     * in MainAttributeAdapter.data; both lists must line up on that index.
     */
    public SubAttributeValueAdapter(Context context, ArrayList<AttributeValueModelClass> data, String nameT, String type,int attributePosition,ProductDetailActivity actPro ) {
        this.context = context;
        this.data = data;
        this.nameT = nameT;
        this.type = type;
        this.actPro = actPro;
        arrayList = new ArrayList<>();
        obj = new JSONObject();
        // One slot per value, so the array length follows data at construction time and does not
        // change if data later grows.
        checked = new RadioButton[this.data.size()];
        // Replaces the static list in MainAttributeAdapter each time an adapter is built, so the
        // list it held before is no longer reachable from there.
        MainAttributeAdapter.aarmainm = new ArrayList<>();
        shared = new Shared(this.context);
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attributePosition = attributePosition;
    }
    private static LayoutInflater inflater = null;
    @Override
    public ViewHolderCategoryWiseData onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view ;
        // Any type other than "1" (compared case-insensitively) gets the image layout. Both
        // layouts must contain a RadioButton with id txtAttrVAlue, which the holder looks up.
        if(type.equalsIgnoreCase("1")){
             view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.llist_item_attribute_value, viewGroup, false);
        }
        else{
             view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.llist_item_attribute_iamge_value, viewGroup, false);
        }
        return new ViewHolderCategoryWiseData(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolderCategoryWiseData holder, final int i)
    {
        // Keeps holders out of the recycled pool, so a view is not reused for another position
        // while a Picasso load started for it is still pending.
        holder.setIsRecyclable(false);
        final  AttributeValueModelClass avmc = data.get(i);
        if(type.equalsIgnoreCase("1")){
            holder.checkedRadioButtonValue.setText(avmc.getName());
        }
        else{
            holder.checkedRadioButtonValue.setText("");
        }


        avmc.setChecked(true);
        // Only the first bind of position 0 after construction, or after cntpos is reset, makes
        // sure default_selection has a slot for this attribute. When the list holds no more than
        // attributePosition entries, an empty string is inserted at that index; an empty slot
        // later marks the selection as incomplete.
        if(i==0){
            cntpos = cntpos+1;
            if(cntpos==1){

                if (ProductDetailActivity.default_selection.size()<=attributePosition)
                {
                    ProductDetailActivity.default_selection.add(attributePosition,"");
                }
                else
                {
                    // Inside this else the list already has more than attributePosition entries, so it
                    // cannot be empty here and set() is never reached.
                    if(ProductDetailActivity.default_selection.isEmpty())
                    {
                        ProductDetailActivity.default_selection.set(attributePosition,"");
                    }

                }
            }
        }

        // The highlighted row gets the filled background and white text; every other row takes the
        // else branch with the outlined background and dark text.
        if(i==row_index){
            holder.checkedRadioButtonValue.setChecked(true);

            if(type.equalsIgnoreCase("1")){
                holder.checkedRadioButtonValue.setBackground(context.getResources().getDrawable(R.drawable.bg_attribute_rect_full));
            }
            else{
                try {
                    // getInt and getJSONObject throw JSONException when the field is missing; the
                    // catch below logs it and the swatch is left without an image.
                    if (ProductDetailActivity.objAtribute_image_selection.getInt("success") == 1) {
                        JSONObject obj = ProductDetailActivity.objAtribute_image_selection.getJSONObject("data");

                        // Each key of data is a comma-joined combination such as "12_3,15_7". A
                        // key matches when one of its parts equals this value's main_id_filter_id,
                        // e.g. "12_3", and the break means only the first matching key is used.
                        Iterator iterator = obj.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            List<String> mystringlist = Arrays.asList(key.split(","));

                            if (mystringlist.contains(avmc.getMain_id()+"_"+ avmc.getFilter_id()))
                            {
                                if (obj.getJSONArray(key) != null)
                                {

                                    JSONArray jArray = obj.getJSONArray(key);
                                    // The first entry's thumb becomes the swatch; an empty array
                                    // throws here and the swatch keeps its layout look.
                                    JSONObject onj = jArray.getJSONObject(0);
                                    String newurl = onj.getString("thumb");

                                    Target target = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            holder.checkedRadioButtonValue.setBackground(new BitmapDrawable(context.getResources(),bitmap));
                                            // The cast needs the RadioButton's parent to be a
                                            // LinearLayout. The sizes are raw pixels, 120 wide by
                                            // 160 high, not scaled by density.
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.checkedRadioButtonValue.getLayoutParams();
                                            layoutParams.height = 160;
                                            layoutParams.width = 120;
                                            holder.checkedRadioButtonValue.setLayoutParams(layoutParams);
                                        }
                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                            Log.d("onBitmapF", "onBitmapFailed: ");
                                        }
                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                                            Log.d("onPrepareL", "onPrepareLoad: ");
                                        }
                                    };
                                    Picasso.with(context).load(newurl).into(target);
                                    // keep a strong reference so the target is not garbage collected
                                    holder.checkedRadioButtonValue.setTag(target);

                                }
                                break;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Text colour is set right away, whatever the image load does later, since the Picasso
            // callback only changes the background and size.
            holder.checkedRadioButtonValue.setTextColor(context.getResources().getColor(R.color.white));



        }else {
            holder.checkedRadioButtonValue.setChecked(false);
            if(type.equalsIgnoreCase("1")){
                holder.checkedRadioButtonValue.setBackground(context.getResources().getDrawable(R.drawable.bg_attribute_rect));
            }
            else{
                try {
                    // Unselected image rows load the same thumbnail as the highlighted one; for
                    // image types only the checked state and text colour differ.
                    if (ProductDetailActivity.objAtribute_image_selection.getInt("success") == 1) {
                        JSONObject obj = ProductDetailActivity.objAtribute_image_selection.getJSONObject("data");

                        Iterator iterator = obj.keys();
                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            List<String> mystringlist = Arrays.asList(key.split(","));

                            if (mystringlist.contains(avmc.getMain_id()+"_"+ avmc.getFilter_id()))
                            {
                                if (obj.getJSONArray(key) != null)
                                {

                                    JSONArray jArray = obj.getJSONArray(key);
                                    JSONObject onj = jArray.getJSONObject(0);
                                    String newurl = onj.getString("thumb");

                                    Target target = new Target() {
                                        @Override
                                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                            holder.checkedRadioButtonValue.setBackground(new BitmapDrawable(context.getResources(),bitmap));
                                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)holder.checkedRadioButtonValue.getLayoutParams();
                                            layoutParams.height = 160;
                                            layoutParams.width = 120;
                                            holder.checkedRadioButtonValue.setLayoutParams(layoutParams);
                                        }
                                        @Override
                                        public void onBitmapFailed(Drawable errorDrawable) {
                                            Log.d("onBitmapF", "onBitmapFailed: ");
                                        }
                                        @Override
                                        public void onPrepareLoad(Drawable placeHolderDrawable) {
                                            Log.d("onPrepareL", "onPrepareLoad: ");
                                        }
                                    };
                                    Picasso.with(context).load(newurl).into(target);
                                    holder.checkedRadioButtonValue.setTag(target);

                                }
                                break;
                            }

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            holder.checkedRadioButtonValue.setTextColor(context.getResources().getColor(R.color.light_black));

        }


        // A fresh listener is attached on every bind, capturing this row's position and holder.
        holder.checkedRadioButtonValue.setOnClickListener(onStateChangedListener(holder.checkedRadioButtonValue,i,holder));
    }
    /**
     * Builds the tap handler for one row. position indexes both data and the value list of
     * MainAttributeAdapter.data at attributePosition, so the two must hold the same values in the
     * same order.
     */
    private View.OnClickListener onStateChangedListener(final RadioButton radioButton, final int position, final ViewHolderCategoryWiseData holder) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AttributeValueModelClass avmc = data.get(position);

                // CompoundButton toggles its state before calling the click listener, so isChecked
                // here reflects the state after the tap.
                if (radioButton.isChecked()){

                    subAtr=avmc.getName();

                    if(position==0){
                        // Resetting cntpos lets the next bind of position 0 run the slot check in
                        // onBindViewHolder again.
                        cntpos = 0;
                    }



                    try {
                        // Records the pick under the attribute's name, so picking another value of
                        // the same attribute overwrites the earlier one.
                        ProductDetailActivity.jsonObject.put(MainAttributeAdapter.data.get(attributePosition).getName(),avmc.getName());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }



                    // This loop only writes to the log and changes no state.
                    for(int i=0; i<MainAttributeAdapter.data.get(attributePosition).getMlist1().size(); i++){
                        if(MainAttributeAdapter.data.get(attributePosition).getName().contentEquals(MainAttributeAdapter.data.get(attributePosition).getMlist1().get(i).getName())){
                            Log.e("mamammamam condition",MainAttributeAdapter.data.get(attributePosition).getName()+" = = "+MainAttributeAdapter.data.get(attributePosition).getMlist1().get(i).getName());
                        }
                    }

                    // The button and model are cleared here; the visible highlight comes from
                    // row_index on the rebind that notifyDataSetChanged triggers.
                    radioButton.setChecked(false);
                    avmc.setChecked(false);

                    

                    row_index=position;

                    holder.checkedRadioButtonValue.setBackground(context.getResources().getDrawable(R.drawable.bg_attribute_rect_full));

                    holder.checkedRadioButtonValue.setTextColor(context.getResources().getColor(R.color.white));

                    
                    Log.d("selected value jordan", MainAttributeAdapter.data.get(attributePosition).getMlist().get(position).getFilter_id()+"_"+MainAttributeAdapter.data.get(attributePosition).getMlist().get(position).getMain_id());
                    // Fills this attribute's slot with main_id_filter_id. set needs the slot that
                    // onBindViewHolder ensured, or it throws IndexOutOfBoundsException.
                    ProductDetailActivity.default_selection.set(attributePosition,MainAttributeAdapter.data.get(attributePosition).getMlist().get(position).getMain_id()+"_"+MainAttributeAdapter.data.get(attributePosition).getMlist().get(position).getFilter_id());





                    try {
                        // If getInt or getJSONObject fails, the catch logs it and the displayed
                        // price stays as it was.
                        if (ProductDetailActivity.objAtribute_price_selection.getInt("success")==1)
                        {
                            JSONObject objAtribute_price_data = ProductDetailActivity.objAtribute_price_selection.getJSONObject("data");

                            // join the current selections into the combination key; flag if any is still unset
                            int colr_qty = 0;
                            String colr_clo = "";
                            // Empty slots before the first filled one add nothing, not even a
                            // comma. For example, ["", "15_7"] joins to "15_7", while ["12_3", ""]
                            // joins to "12_3," and sets colr_qty to 1.
                            for (int z = 0; z < ProductDetailActivity.default_selection.size(); z++) {
                                if (colr_clo.equalsIgnoreCase("")) {
                                    colr_clo = ProductDetailActivity.default_selection.get(z);
                                } else {
                                    colr_clo = colr_clo + "," + ProductDetailActivity.default_selection.get(z);
                                }
                                if (ProductDetailActivity.default_selection.get(z).equalsIgnoreCase("")) {
                                    colr_qty = 1;
                                }
                            }

                            // When the key has no entry, the out-of-stock message is shown only if
                            // every slot is filled (colr_qty 0). In both cases the default price
                            // and discount are restored.
                            if (!objAtribute_price_data.has(colr_clo)) {

                                if (colr_qty == 0){
                                    MessageBox.getmessage(context,"Product",
                                            "Sorry, Product out of stock, so choose different options.");
                                    ProductDetailActivity.out_of_stock = true;
                                }
                                else{
                                    ProductDetailActivity.out_of_stock = false;
                                }
                                ProductDetailActivity.price_setting(ProductDetailActivity.default_price,ProductDetailActivity.default_discount);

                            } else {


                                ProductDetailActivity.out_of_stock = false;
                                JSONObject obj1 = objAtribute_price_data.getJSONObject(colr_clo);
                                // A matching entry supplies price and sale_price to the activity
                                // as strings.
                                ProductDetailActivity.price_setting(obj1.getString("price"),obj1.getString("sale_price"));
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Repeats the same join without the empty-slot flag. A matching key
                        // replaces the gallery with its image URLs; any other key restores the
                        // default list.
                        if (ProductDetailActivity.objAtribute_image_selection.getInt("success")==1)
                        {
                            JSONObject objAtribute_image_data = ProductDetailActivity.objAtribute_image_selection.getJSONObject("data");

                            String colr_clo = "";
                            for (int z = 0; z < ProductDetailActivity.default_selection.size(); z++) {
                                if (colr_clo.equalsIgnoreCase("")) {
                                    colr_clo = ProductDetailActivity.default_selection.get(z);
                                } else {
                                    colr_clo = colr_clo + "," + ProductDetailActivity.default_selection.get(z);
                                }

                            }

                            if (objAtribute_image_data.has(colr_clo)) {
                                Imagelist.clear();
                                JSONArray objAtribure_price_image = objAtribute_image_data.getJSONArray(colr_clo);
                                for (int a = 0; a < objAtribure_price_image.length(); a++) {
                                    JSONObject jkn = objAtribure_price_image.getJSONObject(a);

                                    Imagelist.add(jkn.getString("image"));

                                }
                                // The same Imagelist instance is passed on every matching tap, so
                                // the activity's copy of the reference is cleared and refilled by
                                // later taps.
                                actPro.AppImages(Imagelist);

                            } else {
                                actPro.AppImages(ProductDetailActivity.DefaultImagelist);

                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }




                } else{
                    // Restores the unchecked look and clears row_index, so no row stays
                    // highlighted after the rebind.
                    radioButton.setChecked(true);
                    avmc.setChecked(true);

                    holder.checkedRadioButtonValue.setBackground(context.getResources().getDrawable(R.drawable.bg_attribute_rect));

                    holder.checkedRadioButtonValue.setTextColor(context.getResources().getColor(R.color.light_black));

                    row_index=-1;
                }

                // Rebinding every row moves the highlight: the previously highlighted row now
                // fails the row_index test and gets the outlined style.
                notifyDataSetChanged();
            }
        };
    }
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return (data != null) ? data.size() : 0;
    }

    public class ViewHolderCategoryWiseData extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RadioButton checkedRadioButtonValue;

        public ViewHolderCategoryWiseData(View view) {
            super(view);
            // The same id is looked up in both the text and the image layout.
            checkedRadioButtonValue = view.findViewById(R.id.txtAttrVAlue);
        }

        @Override
        public void onClick(View view) {


            if (clickListener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the adapter has pending
                // updates, so receivers may get -1.
                clickListener.itemClicked(view, getAdapterPosition());
            }
        }
    }
}
