// Stand-in for ksoap2 (not served): writes the request as a SOAP 1.1 envelope and reads the reply,
// with the platform's XmlPullParser, into SoapObjects or a SoapFault.
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method's children are in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /** The first property of the answer, or the fault that the server answered. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        return bodyIn instanceof SoapObject ? ((SoapObject) bodyIn).getProperty(0) : null;
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:v=\"").append(ENV).append("\"><v:Body>");
        if (dotNet) {
            xml.append('<').append(request.name).append(" xmlns=\"").append(escape(request.namespace)).append("\">");
        } else {
            xml.append("<n0:").append(request.name).append(" xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        }
        for (PropertyInfo property : request.properties) {
            // This stub writes each value as plain text with no xsi type attribute, while ksoap2
            // adds type attributes unless implicitTypes is set.
            xml.append('<').append(property.name).append('>')
                    .append(escape(String.valueOf(property.value)))
                    .append("</").append(property.name).append('>');
        }
        xml.append(dotNet ? "</" : "</n0:").append(request.name).append("></v:Body></v:Envelope>");
        return xml.toString();
    }

    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
        // This stub fails require if a Header comes before the Body, while ksoap2 reads and keeps
        // an optional Header.
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, ENV, "Body");
        parser.nextTag();
        boolean fault = ENV.equals(parser.getNamespace()) && "Fault".equals(parser.getName());
        bodyIn = read(parser);
        if (fault) {
            bodyIn = new SoapFault(text(bodyIn, "faultcode"), text(bodyIn, "faultstring"));
        }
    }

    /** Reads the element at the parser: a SoapObject of its child elements, or the text of a leaf. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                PropertyInfo property = new PropertyInfo();
                property.name = parser.getName();
                property.value = read(parser);
                object.addProperty(property);
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        // In this stub, leaf text comes back as a plain String, while ksoap2 gives a SoapPrimitive
        // whose toString is that text.
        return object.getPropertyCount() == 0 ? text.toString() : object;
    }

    private static String text(Object fault, String name) {
        for (PropertyInfo property : ((SoapObject) fault).properties) {
            if (name.equals(property.name)) {
                return String.valueOf(property.value);
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
