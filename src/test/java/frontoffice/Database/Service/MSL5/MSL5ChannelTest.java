package frontoffice.Database.Service.MSL5;

import static org.junit.jupiter.api.Assertions.assertEquals;

import frontoffice.Database.json.JSONObject;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * A filled channel gives the values of its JSON that lie in the asked time range.
 */
public class MSL5ChannelTest
{
	@Test
	void dbdataItemsAreLimitedToTheRange() throws Exception
	{
		JSONObject o = new JSONObject("{\"name\":\"K1\",\"dbdata\":{\"items\":["
				+ "{\"t\":1000,\"v\":1},{\"t\":2000,\"v\":2},{\"t\":3000,\"v\":3}]}}");
		ArrayList<MBData> list = new MSL5Channel(null, o, true).mbDatas(1500, 2500);
		assertEquals(1, list.size());
		assertEquals(2000, list.get(0).getTimestamp());
	}
}
