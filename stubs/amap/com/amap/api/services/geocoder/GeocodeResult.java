// Stand-in for AMap's GeocodeResult: forward geocoding is not offered, so this is never produced.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
