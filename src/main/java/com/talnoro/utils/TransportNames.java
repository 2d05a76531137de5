/*
 * Holds the display names of the supported transports, plus one message-type key, as string
 * constants. Fields in an interface are implicitly public, static and final. Because these are
 * compile-time constants, their values are copied into code compiled against them, and that code
 * must be recompiled if a value changes.
 */
package com.talnoro.utils;

/**
 * Transport names reside here so that they can be referenced in common code
 * without having to load the transport plugin.
 */
public interface TransportNames {

    static final String SIBUS_TRANSPORT_NAME = "IBM Websphere SIBus";

    static final String IMS_CONNECT_TRANSPORT_NAME = "IBM IMS Connect";

    static final String CTG_TRANSPORT_NAME = "IBM CICS Transaction Gateway";

    static final String MQ_TRANSPORT_NAME = "IBM Websphere MQ";

    static final String AE_ADAPTOR_TRANSPORT_NAME = "TIBCO Active Enterprise Adaptor";

    static final String AE_TRANSPORT_NAME = "TIBCO Active Enterprise";

    static final String HTTP_TRANSPORT_NAME = "HTTP";

    /**
     * Unlike its neighbours, this is a dotted key for a message type, not a transport name.
     */
    static final String HTTP_TEXT_MESSAGE = "http.text.message.type";

    static final String IP_TRANSPORT_NAME = "TCP-UDP Sockets";

    static final String TCP_TRANSPORT_NAME = "TCP Sockets";

    static final String UDP_TRANSPORT_NAME = "UDP Sockets";

    static final String  JMS_DESTINATION_TRANSPORT_NAME = "JMS Destination";

    static final String  JMS_QUEUE_TRANSPORT_NAME = "JMS Queue";

    static final String  JMS_TOPIC_TRANSPORT_NAME = "JMS Topic";

    static final String SONIC_DESTINATION_TRANSPORT_NAME = "SonicMQ JMS Destination Transport";

    static final String SONIC_QUEUE_NAME = "SonicMQ JMS Queue Transport";

    static final String SONIC_TOPIC_NAME = "SonicMQ JMS Topic Transport";

    static final String RV_TRANSPORT_NAME = "TIBCO Rendezvous";

    static final String SMART_SOCKETS_TRANSPORT_NAME = "TIBCO SmartSockets";

    static final String EMS_DESTINATION_TRANSPORT_NAME = "TIBCO EMS";

    static final String MATIP_TRANSPORT_NAME = "MATIP";
    static final String WMBROKER_TRANSPORT_NAME = "webMethods Broker";
    static final String WMIS_TRANSPORT_NAME = "webMethods Integration Server";
    static final String FILE_TRANSPORT_NAME = "File";
    static final String EMAIL_TRANSPORT_NAME = "Email";
    /**
     * Written as a lowercase identifier rather than a readable name, so it must be matched exactly
     * as written.
     */
    static final String BW_PRIVATE_PROCESS_TRANSPORT_NAME = "tibco_tra_file_resource";
    static final String SAP_RFC_TRANSPORT_NAME = "SAP RFC";
    static final String FIX_TRANSPORT_NAME = "FIX over TCP";
    static final String TAG_TRANSPORT_NAME = "Tags";

    static final String BEHAVIOUR_TRANSPORT_NAME = "Behaviour";

	/**
	 * The values differ in case style, so exact-match comparisons must use each one as written.
	 */
	public static final String RABBITMQ_TRANSPORT_NAME = "rabbitmq";
	public static final String SAG_UM_TRANSPORT_NAME = "software AG UM";

}
