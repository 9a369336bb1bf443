package stubserver;

import static stubserver.StubServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands for AMap's web service (restapi.amap.com) as the served AMap search package calls it for GeocodeSearch:
 * an address goes to its point, from the places of amap.json (the stores' addresses with their points, written as
 * AMap writes them, "lng,lat"). The call comes in through the tests' AMap proxy (StubHttp, setting hxyxtoto.amap).
 */
class Amap {

	static void register(StubServer s) {
		s.merge("/amap.json");
		s.on("/v3/geocode/geo", call -> geocode(s, call));
	}

	/** The places in the city asked for whose district, street and number the address names: none for an unknown one. */
	static JsonObject geocode(StubServer s, StubServer.Call call) {
		// The key parameter is never read, so every call here gets status "1", unlike AMap's web
		// service, which refuses a call that carries no valid key.
		String address = String.valueOf(call.param("address")).replaceAll("\\s", "");
		JsonArray found = new JsonArray();
		for (JsonElement e : s.data.getAsJsonArray("places")) {
			JsonObject place = e.getAsJsonObject();
			if (address.contains(text(place, "district")) && address.endsWith(text(place, "street") + text(place, "number"))
					&& (call.param("city") == null || call.param("city").equals(text(place, "city")))) {
				JsonObject geocode = place.deepCopy();
				geocode.addProperty("formatted_address", text(place, "province") + text(place, "city") + text(place, "district")
						+ text(place, "township") + text(place, "street") + text(place, "number"));
				found.add(geocode);
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("status", "1");
		out.addProperty("info", "OK");
		out.addProperty("infocode", "10000");
		out.addProperty("count", String.valueOf(found.size()));
		out.add("geocodes", found);
		return out;
	}
}
