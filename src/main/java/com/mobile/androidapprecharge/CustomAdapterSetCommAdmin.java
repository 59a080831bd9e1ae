/*
 * Shows one editable commission row per GridItem and saves each row on its own. onBindViewHolder
 * copies the item's amount, charge type and five API ids into the row's widgets. The Update button
 * calls update, which reads the widgets back, shows the shared progress dialog and sends
 * setcomm.aspx with commandtype=updateadmin. The new values are written into the item only when
 * the reply's status is "Success", and the server's message is toasted either way. Spinner
 * positions map to API ids through griditemAPI, so worldlistAPI and griditemAPI must list the same
 * APIs in the same order.
 */
package com.mobile.androidapprecharge;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Admin commission rows of a package: amount, charge type and APIs 1-5, each row saved to setcomm.aspx. */
public class CustomAdapterSetCommAdmin extends RecyclerView.Adapter<CustomAdapterSetCommAdmin.ViewHolder> {
    private Activity activity;
    private Context context;
    /**
     * The rows on screen; a successful save updates the matching item in place, so a later rebind
     * shows the saved values.
     */
    private ArrayList<GridItem> mGridData;
    /**
     * worldlist3 feeds the charge type spinner; worldlistAPI supplies the labels of all five API
     * spinners.
     */
    private ArrayList<String> worldlist3, worldlistAPI;
    /**
     * Parallel to worldlistAPI: the opcode at position i is the API id compared on bind and sent
     * on save.
     */
    private ArrayList<GridItem> griditemAPI;
    /**
     * The app-wide singleton, so showing it here first closes any other progress dialog already
     * open.
     */
    CustomProgress customProgress;

    public CustomAdapterSetCommAdmin(Activity activity, Context context, ArrayList<GridItem> mGridData, ArrayList<String> worldlist3, ArrayList<String> worldlistAPI, ArrayList<GridItem> griditemAPI) {
        this.activity = activity;
        this.context = context;
        this.mGridData = mGridData;
        this.worldlist3 = worldlist3;
        this.worldlistAPI = worldlistAPI;
        this.griditemAPI = griditemAPI;
        customProgress = CustomProgress.getInstance();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_set_comm_admin, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final GridItem item = mGridData.get(position);
        holder.tvOperator.setText(item.getOperatorName());
        holder.tvService.setText(item.getService());
        holder.etAmount.setText(item.getAmount());
        // indexOf gives -1 for a charge type not in the list, such as null; max clamps that to the
        // first entry.
        holder.spChargeType.setSelection(Math.max(worldlist3.indexOf(item.getChargeType()), 0));
        // Gathered into an array so one loop sets all five spinners, index 0 being API1.
        String[] api = {item.getAPI1(), item.getAPI2(), item.getAPI3(), item.getAPI4(), item.getAPI5()};
        for (int i = 0; i < 5; i++) {
            holder.spAPI[i].setSelection(apiPosition(api[i]));
        }
        // Set again on every bind because holders are recycled; the captured item is the row
        // currently shown.
        holder.bttnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(item, holder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    /**
     * Linear search for the spinner position of an API id. An id not found, including one that
     * differs only in case or is null, falls back to position 0, so the row shows the first API.
     */
    private int apiPosition(String apiId) {
        for (int i = 0; i < griditemAPI.size(); i++) {
            if (griditemAPI.get(i).getOpcode().equals(apiId)) {
                return i;
            }
        }
        return 0;
    }

    private void update(final GridItem item, ViewHolder holder) {
        // Read from the widgets rather than the item, and final so the callback can copy exactly
        // what was sent into the item.
        final String amount = holder.etAmount.getText().toString();
        final String chargeType = holder.spChargeType.getSelectedItem().toString();
        final String[] api = new String[5];
        for (int i = 0; i < 5; i++) {
            // Maps each spinner position back to an id; for example, position 2 sends
            // griditemAPI.get(2).getOpcode().
            api[i] = griditemAPI.get(holder.spAPI[i].getSelectedItemPosition()).getOpcode();
        }
        // Not cancelable: the dialog stays until a callback or the catch below hides it.
        customProgress.showProgress(activity, activity.getString(R.string.app_name), false);
        try {
            SharedPreferences SharedPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            // Amount and charge type are URL-encoded, while the package id, row id and API opcodes
            // are appended as they are.
            String FEED_URL = clsVariables.DomailUrl(context) + "setcomm.aspx" + "?UserName=" +
                    URLEncoder.encode(SharedPrefs.getString("Username", null), "UTF-8") + "&Password=" +
                    URLEncoder.encode(SharedPrefs.getString("Password", null), "UTF-8") +
                    "&packageid=" + item.getPackageId() + "&commandtype=updateadmin&Id=" + item.getId() +
                    "&setper=" + URLEncoder.encode(amount, "UTF-8") + "&Chargetype=" + URLEncoder.encode(chargeType, "UTF-8") +
                    "&api1=" + api[0] + "&api2=" + api[1] + "&api3=" + api[2] + "&api4=" + api[3] + "&api5=" + api[4];
            new WebService(activity, FEED_URL, new OnTaskDoneListener() {
                @Override
                public void onTaskDone(String responseData) {
                    // Hidden first, so every outcome of the reply, including a parse exception,
                    // clears the dialog.
                    customProgress.hideProgress();
                    try {
                        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new ByteArrayInputStream(responseData.getBytes())));
                        doc.getDocumentElement().normalize();
                        NodeList listOfPersons = doc.getElementsByTagName("data");
                        // A reply with no data element shows no toast and changes nothing.
                        if (listOfPersons.getLength() > 0) {
                            Element firstPersonElement = (Element) listOfPersons.item(0);
                            String strstatus = getValue("status", firstPersonElement);
                            String strmessage = getValue("message", firstPersonElement);
                            // An exact, case-sensitive match; any other status keeps the item's
                            // old values, while the row shows the user's edits until it is
                            // rebound.
                            if (strstatus.equals("Success")) {
                                item.setAmount(amount);
                                item.setChargeType(chargeType);
                                item.setAPI1(api[0]);
                                item.setAPI2(api[1]);
                                item.setAPI3(api[2]);
                                item.setAPI4(api[3]);
                                item.setAPI5(api[4]);
                            }
                            Toast.makeText(activity, strmessage, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError() {
                    customProgress.hideProgress();
                    Toast.makeText(activity, "Error", Toast.LENGTH_SHORT).show();
                }
            }).execute();
        } catch (Exception ex) {
            // No callback will run if building the URL or starting the request throws, so the
            // dialog is hidden here.
            customProgress.hideProgress();
            ex.printStackTrace();
        }
    }

    /**
     * Returns the text of the first child of the first matching element, or an empty string when
     * that element has no child, e.g. <message/>.
     */
    private static String getValue(String tag, Element element) {
        NodeList nodes = element.getElementsByTagName(tag).item(0).getChildNodes();
        Node node = nodes.item(0);
        String OperatorRef = "";
        if (node != null) {
            OperatorRef = node.getNodeValue();
        }
        return OperatorRef;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvOperator, tvService;
        EditText etAmount;
        Spinner spChargeType;
        Spinner[] spAPI = new Spinner[5];
        Button bttnUpdate;

        public ViewHolder(View view) {
            super(view);
            tvOperator = view.findViewById(R.id.tvOperator);
            tvService = view.findViewById(R.id.tvService);
            etAmount = view.findViewById(R.id.etAmount);
            spChargeType = view.findViewById(R.id.spChargeType);
            spAPI[0] = view.findViewById(R.id.spAPI1);
            spAPI[1] = view.findViewById(R.id.spAPI2);
            spAPI[2] = view.findViewById(R.id.spAPI3);
            spAPI[3] = view.findViewById(R.id.spAPI4);
            spAPI[4] = view.findViewById(R.id.spAPI5);
            bttnUpdate = view.findViewById(R.id.bttnUpdate);
            // Each holder builds its own spinner adapters over the shared lists once, at creation,
            // rather than on every bind.
            ArrayAdapter<String> adapter3 = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, worldlist3);
            adapter3.setDropDownViewResource(R.layout.simple_dialog);
            spChargeType.setAdapter(adapter3);
            for (int i = 0; i < 5; i++) {
                ArrayAdapter<String> adapterAPI = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, worldlistAPI);
                adapterAPI.setDropDownViewResource(R.layout.simple_dialog);
                spAPI[i].setAdapter(adapterAPI);
            }
        }
    }
}
