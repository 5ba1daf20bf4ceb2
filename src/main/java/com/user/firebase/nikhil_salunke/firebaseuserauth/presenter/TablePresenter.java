/*
 * Fills a TableLayout with alternating header and result rows for a list of results. Rows come in
 * pairs that share a group index p: the even row shows two-digit labels p*10+j-1, and the odd row
 * shows the result at that same index, led by a short name from mResultNames. Each row gets one
 * random background colour, flagged results get red, and a header label whose digit matches the
 * user's id character at position p gets a leading dot.
 */
package com.user.firebase.nikhil_salunke.firebaseuserauth.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.user.firebase.nikhil_salunke.firebaseuserauth.R;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.Data;
import com.user.firebase.nikhil_salunke.firebaseuserauth.model.User;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.CommonUtils;
import com.user.firebase.nikhil_salunke.firebaseuserauth.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class TablePresenter {

    private static final String TAG = TablePresenter.class.getSimpleName();

    /**
     * Labels for the first cell of each result row, taken in order; the ten names cover ten result
     * rows.
     */
    private final ArrayList<String> mResultNames;
    private Context mContext;
    /**
     * Index of the next name; it keeps counting across buildTable calls on one instance, and
     * TableFragment creates a new presenter on each refresh.
     */
    private int nameCount;

    public TablePresenter(Context context) {
        mContext = context;
        mResultNames = new ArrayList<>();
        mResultNames.add("MN");
        mResultNames.add("RAJ");
        mResultNames.add("FN1");
        mResultNames.add("PLS");
        mResultNames.add("FN2");
        mResultNames.add("SMT");
        mResultNames.add("GOL");
        mResultNames.add("SHR");
        mResultNames.add("TT1");
        mResultNames.add("TT2");
    }

    public void buildTable(TableLayout tableLayout, List<Data> data, int selectedFragment) {

        tableLayout.invalidate();
        int p = 0;
        User user = CommonUtils.getUserFromPreference(mContext);
        // The id is read one character per group, and the group index p selects which one.
        String phoneNumber = user.getId();
        // Even rows show the number headers, odd rows show the results
        for (int i = 0; i < Constants.ROW_COUNT; i++) {
            TableRow tr = new TableRow(mContext);
            // Rows 0 and 1 use p = 0, rows 2 and 3 use p = 1, and so on, so each header row and
            // the result row under it share p.
            if (i % 2 == 0 && i != 0) {
                p++;
            }
            TableLayout.LayoutParams tableRowParams =
                    new TableLayout.LayoutParams
                            (
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.MATCH_PARENT, 1
                            );

            // Weight 1 on every cell spreads the columns evenly across the row.
            TableRow.LayoutParams lp =
                    new TableRow.LayoutParams
                            (
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    1f
                            );

            tr.setLayoutParams(tableRowParams); //Each Row

            TextView tv;

            // Reset for each row; result rows switch it to bold, header rows keep the default.
            Typeface typeface = Typeface.DEFAULT;
            // One colour per row, shared by all of its cells.
            int rowColor = CommonUtils.generateRandomColor();
            for (int j = 0; j < Constants.COL_COUNT; j++) {

                if (i % 2 == 0) {

                    // Column 0 is the label column, so j - 1 runs from digit 0; for p = 3 and j =
                    // 8 this gives 37, shown as "37".
                    int headerValue = (p * 10) + j - 1;

                    tv = (TextView) ((Activity) mContext)
                            .getLayoutInflater().inflate(R.layout.tv_data_item_small, null);

                    if (j == 0) {
                        tv.setText("");
                    } else if (String.valueOf(j - 1).equals(String.valueOf(phoneNumber.charAt(p)))) {
                        tv.setText("." + String.format("%02d", headerValue));
                    } else {
                        tv.setText(String.format("%02d", headerValue));
                    }
                    // mutate() gives this view its own drawable state, so setting the colour does
                    // not recolour other cells inflated from the same layout.
                    GradientDrawable background = (GradientDrawable) tv.getBackground().mutate();
                    background.setColor(rowColor);
                    background.invalidateSelf();
                } else {
                    boolean changeColor = false;
                    tv = (TextView) ((Activity) mContext)
                            .getLayoutInflater().inflate(R.layout.tv_data_item_big, null);

                    typeface = Typeface.DEFAULT_BOLD;
                    if (j == 0) {
                        // Column 0 of a result row shows the next name from mResultNames.
                        tv.setText(mResultNames.get(nameCount++));
                        tv.setPadding(10, 5, 10, 5);
                    } else {
                        // Same index as the header above: p = 4 and j = 1 read result 40, under
                        // the header "40".
                        tv.setText(data.get(p * 10 + j - 1).getNumber());

                        if (data.get(p * 10 + j - 1).isChangeColor()) {
                            changeColor = true;
                        }
                    }
                    GradientDrawable background = (GradientDrawable) tv.getBackground().mutate();
                    // Flagged results are painted red instead of the row colour.
                    if (changeColor) {
                        background.setColor(mContext.getResources().getColor(R.color.red));
                    } else {
                        background.setColor(rowColor);
                    }
                    background.invalidateSelf();
                }

                tv.setLayoutParams(lp); //Each column
                tv.setGravity(Gravity.CENTER);
                tv.setTypeface(typeface);
                tr.addView(tv);
            }
            tableLayout.addView(tr);
        }
    }
}
