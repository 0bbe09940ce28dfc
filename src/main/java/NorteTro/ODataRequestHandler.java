/*
 * Copies an OData request into the context bag: path and query, the request body under
 * content-type-specific keys, the absolute request link, and each $-prefixed parameter as an
 * odata: value. The HTTP-derived values are only added when a current HTTP request with a message
 * exists.
 */
package NorteTro;

import java.io.IOException;

class ODataRequestHandler implements RequestHandler {
   private static String ATOM_CONTENT_TYPE = "application/atom+xml";
   private static String JSON_CONTENT_TYPE = "application/json";

   public Bag addODataParams(Context context, ODataRequest request) throws ActionException {
      String path = request.getPath();
      String query = request.getQuery();
      Bag bag = context.getBag();
      bag.put("odata:path", path);
      bag.put("odata:query", query);
      HttpRequest httpRequest = RequestContext.current();
      if (httpRequest != null && httpRequest.getMessage() != null) {
         String contentType = httpRequest.getMessage().getHeader("Content-Type");

         try {
            if (contentType != null) {
               // An Atom body is stored under both odata:postdata and atom:postdata; a JSON body
               // only under json:postdata.
               if (contentType.contains(ATOM_CONTENT_TYPE)) {
                  String body = httpRequest.getMessage().getBody();
                  bag.put("odata:postdata", body);
                  bag.put("atom:postdata", body);
               } else if (contentType.contains(JSON_CONTENT_TYPE)) {
                  bag.put("json:postdata", httpRequest.getMessage().getBody());
               }
            }

            String scheme = "http";
            // The scheme is https only when the HTTPS parameter equals "on", ignoring case.
            if (httpRequest.getMessage().getParam("HTTPS").toLowerCase().equals("on")) {
               scheme = "https";
            }

            String link = scheme + "://" + httpRequest.getMessage().getParam("HTTP_HOST") + httpRequest.getMessage().getPath();
            String queryString = httpRequest.getMessage().getQueryString();
            if (!Strings.isEmpty(queryString)) {
               link = link + "?" + queryString;
            }

            // An IOException skips the rest of this block, so the link may be missing while the
            // earlier entries stay in the bag.
            bag.put("odata:link", link);
         } catch (IOException e) {
         }
      }

      // copy the $-prefixed request parameters as odata: values
      String[] paramNames = request.getParamNames();

      for(int i = 0; i < paramNames.length; ++i) {
         String paramName = paramNames[i];
         if (paramName != null && paramName.startsWith("$")) {
            String[] values = request.getValues(paramName);
            // "$top" becomes "odata:top"; a parameter with no values still gets an empty entry.
            String key = "odata:" + paramName.substring(1);
            if (values.length == 0) {
               bag.add(key, "");
            } else {
               for(int j = 0; j < values.length; ++j) {
                  if (j == 0) {
                     bag.add(key, values[j]);
                  } else {
                     // The first value goes under the plain key and each further value under the
                     // key with "#" appended.
                     bag.add(key + "#", values[j]);
                  }
               }
            }
         }
      }

      return null;
   }
}
