/*
 * Runs one background thread per configured MQTT client, keeping a Paho client connected to the
 * broker and subscribed to that client's topics. Each arriving JSON payload is routed by its typ
 * value: positive types go to handleFW and the rest go to handleExtern, and both hand the data to
 * separate store threads. A list of recent message IDs, seeded from stored data at each connect,
 * keeps repeated firmware messages from being stored twice. startAll and stopAll manage the static
 * set of running jobs.
 */
package frontoffice.Service.MQTT;

import frontoffice.Database.Communication.Device;
import frontoffice.Database.DBFactory;
import frontoffice.Database.FODebug;
import frontoffice.Database.MQTT.MQTTClient;
import frontoffice.Database.MQTT.MQTTData;
import frontoffice.Database.MQTT.MQTTTopic;
import frontoffice.Database.TestFactory;
import frontoffice.Database.Toolbox;
import frontoffice.Database.json.JSONArray;
import frontoffice.Database.json.JSONObject;
import frontoffice.Database.json.JSONTokener;
import frontoffice.Util.DateTool;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.SSLSocketFactory;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Extends Thread so each client's connect loop runs on its own. The subscription callbacks run on
 * Paho's callback thread and update lastMessageTime and lastIDList of this instance.
 */
public class JobMQTT extends Thread
{
	DBFactory factory = null;
	CountDownLatch latch = null;
	boolean active = true;
    MQTTClient mqttClient = null;


    String user = null;
    String password = null;
    int port = 0;
    String server =null;
    String mailServer = null;
    boolean mailActive = false;

    MqttClient sampleClient = null;
    MqttConnectOptions connOpts = null;
    /**
     * IDs of messages already handed to a store thread, oldest first; the message callback trims
     * it to 5000 entries.
     */
    ArrayList<Long> lastIDList = new ArrayList<Long>();

   static ArrayList<JobMQTT> jobList = new ArrayList<JobMQTT>();

    /**
     * Time of the last received message in milliseconds; run reconnects when it is more than two
     * hours old.
     */
    long lastMessageTime = 0;

    public JobMQTT(MQTTClient mqttClient)
    {
        super("JobMQTT_"+mqttClient.getName());
        this.mqttClient =  mqttClient;
        factory = mqttClient.getDBFactory();

        try
        {
            server = mqttClient.getName();
            port = mqttClient.getPort();
            user = mqttClient.getMQTTUser();
            password = mqttClient.getPassword();
            mailServer = mqttClient.getMailServer();
            mailActive = mqttClient.isMailActive() && mailServer != null && mailServer.length() > 0;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    Timer timer = null;
    TimerTask timerTask = null;

    public void run()
    {


        // Without a server name of at least two characters and a positive port, the thread ends at
        // once.
        if (server != null && server.length() > 1 && port > 0)
        {
            try
            {
                lastMessageTime = System.currentTimeMillis();

                // Each pass connects if there is no client yet, or reconnects if the link dropped
                // or fell silent, then sleeps a minute. A stop request therefore takes effect
                // within about a minute.
                while(active)
				{
                    if (sampleClient!=null)
                    {
                        if (!sampleClient.isConnected())
                        {
                            initServer();
                        }
                        else
                        {
                            // reconnect if no message arrived for two hours
                            if (lastMessageTime < System.currentTimeMillis() - 7200000)
                            {
                                lastMessageTime = System.currentTimeMillis();
                                initServer();
                            }
                        }
                    }
                    else
                    {
                        initServer();
                    }
					try
					{
						this.sleep(1000 * 60);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
                if(sampleClient!=null)
                {
                    sampleClient.disconnect();
                    FODebug.p("Disconnected");

                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
	}
    /**
     * Turns a date text into a time value by dropping its final character and parsing the rest
     * with pattern dd.MM.yy HH:mm:ss. Null or texts of 13 characters or fewer log a stack dump and
     * give 0, as does a parse failure.
     */
    public static long getLong(String text)
    {
        long ret = 0L;

        if (text != null && text.length() > 13)
        {
            try
            {
                ret = DateTool.getUCT(text.substring(0, text.length() - 1),"dd.MM.yy HH:mm:ss");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        else
        {
            FODebug.pe("dt text is " + text);
            Thread.dumpStack();
        }
        return ret;
    }
    /**
     * Drops any previous connection, opens a new one and subscribes every topic of the client.
     * Failures are printed and leave sampleClient unconnected, so the next run pass calls this
     * again.
     */
    public void initServer()
    {
        if (sampleClient!=null)
        {
            try
            {
                sampleClient.disconnect();
                FODebug.p("Disconnected");
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }


        if (server != null && server.length() > 1 && port > 0)
        {
         String broker = null;
         boolean isSSL = false;
         if (port > 8000 && port < 10000) // ssl
         {
          broker = "ssl://" + server + ":" + port;
          isSSL =true;
         }
         else
          broker = "tcp://" + server + ":" + port;

            String host = ("" + System.currentTimeMillis());
            try
            {
                host = Toolbox.getHost().getHostName();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            String clientId = "FO_" + host + "_"+mqttClient.getName() ;
            MemoryPersistence persistence = new MemoryPersistence();

            try
            {
                sampleClient = new MqttClient(broker, clientId, persistence);
                connOpts = new MqttConnectOptions();
                connOpts.setUserName(user);
                connOpts.setPassword(password.toCharArray());
                // Reconnecting is left to the run loop, which also re-subscribes by calling this
                // method again.
                connOpts.setAutomaticReconnect(false);
                connOpts.setConnectionTimeout(20); // in sec

                if (isSSL)
                    connOpts.setSocketFactory(SSLSocketFactory.getDefault());

                FODebug.p("Connecting to broker: " + broker);
                sampleClient.connect(connOpts);
                FODebug.p("Connected");

                // Seeds lastIDList with the IDs of each device's latest stored data, so messages
                // stored before a reconnect aren't stored again.
                for (Device device : Device.getAll(mqttClient))
                {
                    for (MQTTData m : mqttClient.mqttDatasLast(device))
                    {
                        lastIDList.add(m.getMessageID());
                    }
                }

                for (MQTTTopic topic : mqttClient.reloadMQTTTopics())
                {
                    // QoS 1 delivers at least once, so the same message may arrive twice; the ID
                    // checks in handleFW filter such repeats.
                    sampleClient.subscribe(topic.getName(), 1, new IMqttMessageListener()
                    {
                        public void messageArrived(String topic, MqttMessage message)
                            throws Exception
                        {
                            lastMessageTime = System.currentTimeMillis();


                            String payload = new String(message.getPayload());
                            FODebug.p("Received operation [" + message.getId() + "]" + payload + " topic: " + topic);

                            FODebug.p("payload: " + payload);
                            if (payload.indexOf("}") > 0)
                            {
                                try
                                {
                                    // Drops the oldest IDs first, capping memory while keeping the
                                    // most recent 5000 for duplicate checks.
                                    while (lastIDList.size()>5000)
                                    {
                                        lastIDList.remove(0);
                                    }



                                    JSONTokener t = new JSONTokener(payload);
                                    JSONObject o = (JSONObject) t.nextValue();
                                    int type = o.getIntNull("typ");

                                    // Positive typ values go to handleFW; zero or negative values
                                    // go to handleExtern.
                                    if (type>0)
                                    {
                                        handleFW(type,o,topic,message,payload);
                                    }
                                    else
                                    {
                                        handleExtern(type, o, topic,message,payload);
                                    }

                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }

                        }
                    });
                }

            }
            catch (MqttException me)
            {
                System.out.println("reason " + me.getReasonCode());
                System.out.println("msg " + me.getMessage());
                System.out.println("loc " + me.getLocalizedMessage());
                System.out.println("cause " + me.getCause());
                System.out.println("excep " + me);
                me.printStackTrace();

            }

            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Builds an ID per type and starts a store thread only if that ID is not yet in lastIDList,
     * then records it. Types 21 and 10 use StoreMQTT, types 26, 15 and 16 use
     * StoreMQTTCloudPeriod, and type 22 uses StoreMQTT keyed by its dt time. Other positive types
     * are always stored and never recorded.
     */
    public void handleFW(int type,JSONObject o,String topic,MqttMessage message,String payload) throws Exception
    {

        long serialID = o.getLongNull("ser");
		FODebug.p("type: " + type + " serialID: " + serialID);

        if (type == 21 || type == 10)
        {
            JSONArray mcnt = o.getJSONArray("mcnt");

            long id = 0;

            // A counter above 1 combines with the serial: counter 75 and serial 12 give 75 +
            // 1200000 = 1200075. Counters of 0 or 1 fall back to a hash of the payload.
            if (mcnt.getInt(0) > 1)
                id = mcnt.getInt(0) + serialID * 100000l;
            else
            {
                id = getHashID(payload);
            }
            FODebug.p("ID: " + id + "    LastID: " + lastIDList.contains(id));

            if (!lastIDList.contains(id))
            {
                StoreMQTT s = new StoreMQTT(mqttClient, topic, o, message, payload, id, mailActive);
                s.start();
                lastIDList.add(id);
            }

        }
        else if (type == 26 || type == 15 || type == 16) // Cloud Period
        {
            long id = 0;
            JSONArray mcnt = o.getJSONArray("mcnt");
            if (mcnt.getInt(0)>1)
                id = mcnt.getInt(0) + serialID*100000l;
            else
            {
              id = getHashID(payload);
            }
            FODebug.p("ID: "+id+"    LastID: "+lastIDList.contains(id));

            if (!lastIDList.contains(id))
            {

                StoreMQTTCloudPeriod s = new StoreMQTTCloudPeriod(mqttClient, topic, o, message, payload, id, mailActive,type);
                s.start();
                lastIDList.add(id);
            }
        }
        else if (type == 22)
        {
            String dt = o.getStringNull("dt");
            // The ID is the parsed dt time plus the serial; an unparseable dt gives 0, so the ID
            // is just the serial.
            long id = getLong(dt) + serialID;
            if (!lastIDList.contains(id))
            {
                StoreMQTT s = new StoreMQTT(mqttClient, topic, o, message, payload, id,mailActive);
                s.start();
                lastIDList.add(id);
            }
        }
        else if(type>0) // unbekannt aber Serial
        {
            // Not checked against or added to lastIDList, so repeats of unknown types are stored
            // each time.
            long id = getHashID(payload);
            StoreMQTT s = new StoreMQTT(mqttClient, topic, o, message, payload, id, mailActive);
            s.start();


        }

    }

    /**
     * Picks the store by the payload's keys. A Metering Code key selects StoreMQTTEWELoraWan;
     * otherwise an r key selects StoreMQTTWMBus, and payloads with neither key are dropped. Both
     * stores use a payload hash as ID without a duplicate check, and both start a RelayMQTT thread
     * when mail is active.
     */
    public void handleExtern(int type,JSONObject o,String topic,MqttMessage message,String payload) throws Exception
    {
     boolean isEWELoraWan = o.opt("Metering Code") != null;
     boolean isWMBus = o.opt("r")!=null;
     FODebug.p("isEWELoraWan: "+isEWELoraWan+" isWMBus: "+isWMBus);
                if (isEWELoraWan)
                {
                    long id = getHashID(payload);
                    StoreMQTTEWELoraWan s = new StoreMQTTEWELoraWan(mqttClient, topic, o, message, payload, id);
                    s.start();

                    if (mailActive)
                    {
                        RelayMQTT r = new RelayMQTT(mqttClient, o);
                        r.start();
                    }

                }
               else if (isWMBus)
                {
                    long id = getHashID(payload);
                    StoreMQTTWMBus s = new StoreMQTTWMBus(mqttClient, topic, o, message, payload, id);
                    s.start();

                    if (mailActive)
                    {
                        RelayMQTT r = new RelayMQTT(mqttClient, o);
                        r.start();
                    }

                }

    }




	/**
	 * Only flags the loop to end; the thread may stay asleep for up to a minute before it
	 * disconnects.
	 */
	public void stopIt()
	{
		try
		{
			active = false;
			if (latch != null)
				latch.countDown();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Signals every listed job and empties the list without waiting for the threads to finish.
	 */
	public static void stopAll()
	{
		try
		{
			for (JobMQTT j : jobList)
				j.stopIt();
            jobList.clear();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
    /**
     * Stops earlier jobs first, so calling this again restarts with one fresh job per MQTT client
     * from the factory.
     */
    public static void startAll(DBFactory factory)
	{
		try
		{
			stopAll();
			JobMQTT j = null;
			for (MQTTClient c :factory.mqttClients())
			{
				j = new JobMQTT(c);
				jobList.add(j);
				j.start();
			}
		}
		catch (Exception e)
		{
		 e.printStackTrace();
		}
	}

    /**
     * Position-weighted sum of the characters. Each char is multiplied by ((i mod 11)+1) raised to
     * p, then i is added, and p is stepped using the char. For "ab": 97*1^2+0 = 97, p becomes
     * (2+0+97)%11+1 = 1, then 98*2^1+1 = 197, for a total of 294. Null or empty text gives 0.
     */
    public static long getHashID(String text)
    {
        long ret = 0;
        if (text!=null && text.length()>0)
        {
         int p = 2;
         for (int i=0;i<text.length();i++)
         {
          ret = (long)(ret + ((text.charAt(i)*Math.pow((i%11)+1,p)) +i));
          p =(p+ i + text.charAt(i)) % 11 + 1;
         }
        }
     return ret;
    }

    /**
     * Test run that parses a sample payload and stores it through StoreMQTT for one client from
     * the test factory. It calls run() instead of start(), so the store finishes on this thread
     * before System.exit.
     */
    public static void main(String[] args)
    {
        try
        {
            FODebug.init();

            String payload = "{\"typ\":10,\"ser\":\"787059697114\",\"mb\":[731,1241],\"difvif\":[\"0406\",\"0406\"],\"rnr\":[\"34580278\",\"34580282\"],\"bat\":3616,\"sig\":7,\"mcnt\":[75,0],\"ver\":\"v1.3.1\",\"dt\":\"1731321222\"}";

            DBFactory factory = TestFactory.getFactory();


            FODebug.p("TestMQTT");
            JSONTokener t = new JSONTokener(payload);
            JSONObject o = (JSONObject) t.nextValue();
            int type = o.getIntNull("typ");
            long serialID = o.getLongNull("ser");
            FODebug.p("type: " + type + " serialID: " + serialID);
            JSONArray mcnt = o.getJSONArray("mcnt");
            long id = mcnt.getInt(0) + serialID;
            {
                FODebug.p("ID:" + id + " " + Long.MAX_VALUE + " " + (id < Long.MAX_VALUE));


                o.getInt("sig");

                MQTTClient mqttClient = MQTTClient.get(factory, 1621414208990l);
                StoreMQTT s = new StoreMQTT(mqttClient, "topicTest", o, null, payload, id,false);
                s.run();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        System.exit(0);
    }



}
