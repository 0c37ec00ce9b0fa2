/*
 * Asynchronously asks a SOAP web service for advertisement detail values keyed by the app's
 * package name, then stores new numbers in preferences when the answer has changed. onPreExecute
 * runs on the UI thread and reads the package name from a string resource into a shared static
 * field. doInBackground then sends that field as the "packagename" parameter and turns each
 * response property into a string. onPostExecute parses the first three entries as integers.
 * AsyncTask runs these callbacks in that order, so the field is set before the request is built;
 * network or parse errors give null, which onPostExecute ignores.
 */
package com.bk.callcounterdemo;

import android.content.Context;
import android.os.AsyncTask;
import android.os.StrictMode;

import com.zalnovex.removelogoblue.R;
import com.bk.adsbanner.Asha_Marcus_Constants;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Asha_Marcus_GetImageBanner extends AsyncTask<Void, Void, String[]> {
    Context ctx;
    /**
     * Thread policy that permits every operation; it is applied to the worker thread at the start
     * of doInBackground.
     */
    final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();

    public Asha_Marcus_GetImageBanner(Context ctx) {
        this.ctx = ctx;
    }

    @Override
    protected void onPreExecute() {
        // Runs before doInBackground, so PACKAGE_NAME already holds the resource value when the
        // request property is filled.
        try {
            Asha_Marcus_Constants.PACKAGE_NAME = ctx.getResources().getString(R.string.packagename);
        } catch (Exception e) {
            Asha_Marcus_Constants.PACKAGE_NAME = ctx.getResources().getString(R.string.packagename);
        }
    }

    @Override
    public String[] doInBackground(Void... args) {
        StrictMode.setThreadPolicy(policy);
        String SOAP_ACTION = "ns_advmanagement/get_advdetail";
        String METHOD_NAME = "get_advdetail";
        String NAMESPACE = "ns_advmanagement";
        String URL = "http://ads.example/advmanagement/ws_advmanagement.asmx";
        String[] values = null;
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                SoapEnvelope.VER11);
        PropertyInfo packageProperty = new PropertyInfo();
        packageProperty.setName("packagename");
        packageProperty.setValue(Asha_Marcus_Constants.PACKAGE_NAME);
        request.addProperty(packageProperty);
        envelope.setOutputSoapObject(request);
        // ksoap2 flag for .NET-style services such as this ASMX endpoint.
        envelope.dotNet = true;
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        // Every transport failure (timeout, other I/O error, unparsable XML) returns values, which
        // is still null at this point.
        try {
            androidHttpTransport.call(SOAP_ACTION, envelope);
        } catch (SocketTimeoutException e) {
            return values;
        } catch (IOException e) {
            return values;
        } catch (XmlPullParserException e) {
            return values;
        }
        SoapObject result;

        try {
            // Properties are copied in index order, so a response with properties 5, 10 and 2
            // becomes {"5","10","2"}; a SoapFault or any other error, including a failed cast when
            // the response is not a SoapObject, returns null.
            result = (SoapObject) envelope.getResponse();
            values = new String[result.getPropertyCount()];
            for (int i = 0; i < result.getPropertyCount(); i++) {
                values[i] = result.getProperty(i).toString();
            }
            return values;
        } catch (SoapFault e) {
            return null;
        } catch (Exception e) {
            return null;
        }

    }

    @Override
    protected void onPostExecute(String[] arr) {

        if(arr!=null && arr.length>=3) {
            // Needs at least three numeric entries; a shorter or non-numeric answer is ignored,
            // as a failed call is.
            int param1, param2, variant;
            try {
                param1 = Integer.parseInt(arr[0]);
                param2 = Integer.parseInt(arr[1]);
                variant = Integer.parseInt(arr[2]);
            } catch (NumberFormatException e) {
                return;
            }

            // Values are stored only when either of the first two differs from the stored fix
            // values; with stored 5 and 10, an answer of 5, 10, 3 changes nothing, not even the
            // variant.
            if(Asha_Marcus_PreferenceManager.getFixParam1()!=param1 || Asha_Marcus_PreferenceManager.getFixParam2()!=param2)
            {
                Asha_Marcus_PreferenceManager.setFixParam1(param1);
                Asha_Marcus_PreferenceManager.setVarParam1(param1);
                Asha_Marcus_PreferenceManager.setVarV1(0);
                Asha_Marcus_PreferenceManager.setVarV2(0);
                Asha_Marcus_PreferenceManager.setVReset(true);

                Asha_Marcus_PreferenceManager.setFixParam2(param2);
                Asha_Marcus_PreferenceManager.setVarParam2(param2);
                Asha_Marcus_PreferenceManager.setVarV1(0);
                Asha_Marcus_PreferenceManager.setVarV2(0);
                Asha_Marcus_PreferenceManager.setVReset(true);

                Asha_Marcus_PreferenceManager.setFixVariant(variant);
                Asha_Marcus_PreferenceManager.setVarV1(0);
                Asha_Marcus_PreferenceManager.setVarV2(0);
                Asha_Marcus_PreferenceManager.setVReset(true);
            }
        }
    }


}
