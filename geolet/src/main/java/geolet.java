/*
 * On each GET, looks up a fixed latitude/longitude through the library's Geocoder and writes every
 * formatted address in the result to the response, one per line; POST leaves the response empty.
 */
import java.io.IOException;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.evdeza.ggl.GeoInfo;
import org.evdeza.ggl.GeoLatLng;
import org.evdeza.ggl.GeoObj;
import org.evdeza.ggl.GeoResult;
import org.evdeza.ggl.Geocoder;

/**
 * Servlet implementation class geolet
 */
@WebServlet("/geolet")
public class geolet extends HttpServlet {
	private static final long serialVersionUID = 1L;
       

    /**
     * The request is never read, so every GET repeats the same lookup and gets the same output.
     */
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        GeoInfo geoi = new GeoInfo();
        geoi.setLatlng(new GeoLatLng(37.421972, -122.084143));
        Geocoder geocoder=new Geocoder();
        GeoResult gr=geocoder.get(geoi);
		Iterator<GeoObj> itr=gr.getResults().iterator();
		while (itr.hasNext()){
			GeoObj go=itr.next();
			// A newline follows each address, so the results come out one per line.
			response.getWriter().append(go.getFormattedAddress()).append('\n');
		}
    }


	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
	}

}
