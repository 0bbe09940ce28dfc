/*
 * Gives a count as a whole percentage of the total, or the previous result (initially -1) when
 * either the count or the total is not positive.
 */
package NorteTro;

class ProgressTracker
{

   long total = 0;
   private int percent = -1;

   public void setTotal(long value)
   {

      total = value;
   }

   int percentOf(long value)
   {
      if (total > 0 && value > 0)
         percent = (int)(100 * value / total);
      return percent;
   }

}
