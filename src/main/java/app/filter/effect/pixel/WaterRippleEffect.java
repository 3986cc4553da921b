/*
 * Warps a disc around the image centre with rings of ripples that fade to nothing at its rim;
 * pixels outside the disc map to themselves. filter sets the centre and the squared radius from
 * the image size before PixelTransform calls mapPoint, so those fields hold nothing useful until
 * filter has run.
 */
package app.filter.effect.pixel;

public class WaterRippleEffect extends PixelTransform {

    public float radius2 = 0;
    public float radius = 13;
    public float centreX;
    public float centreY;

    public WaterRippleEffect() {
        // clamp edges
        edgeMode = 1;
    }

    public int[] filter(int[] src, int width, int height) {
        centreX = width * 0.5f;
        centreY = height * 0.5f;
        // A radius of 0 means the largest disc that fits, and once it has been replaced it stays
        // set for later calls.
        if (radius == 0) {
            radius = Math.min(centreX, centreY);
        }
        radius2 = radius * radius;
        return super.filter(src, width, height);
    }

    @SuppressWarnings("all")
    public void mapPoint(int x, int y, float[] out) {
        float windx = x - centreX;
        float windy = y - centreY;
        float distance2 = windx * windx + windy * windy;
        if (distance2 > radius2) {
            out[0] = x;
            out[1] = y;
        } else {
            float amplitude = 10;
            float distance = (float) Math.sqrt(distance2);
            float wavelength = 4;
            // theta is the sine of the distance measured in wavelengths, scaled by amplitude,
            // faded by (radius - distance) / radius and divided by distance; for example, at
            // distance 1: sin(π/2) = 1, times 10, times 12/13, times 4 gives about 36.9, which
            // then multiplies windx.
            float theta = (float) Math.sin(distance / wavelength * 6.2831855F - 0);
            theta *= amplitude;
            theta *= (radius - distance) / radius;
            // At the centre, windx and windy are 0, so skipping the divide still yields no offset.
            if (distance != 0)
                theta *= wavelength / distance;
            out[0] = x + theta * windx;
            out[1] = y + theta * windy;
        }
    }

    public String toString() {
        return "Distort/Water Ripples...";
    }

}
