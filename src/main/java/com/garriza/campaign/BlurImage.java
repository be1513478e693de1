package com.garriza.campaign;

/**
 * Only getters are declared here, so both URLs stay null unless something outside this class fills
 * the private fields.
 */
public class BlurImage extends Campaign {
    private  String imageUrlBlur;
    private String imageUrlClean;

    public String getImageUrlBlur ()
    {
        return imageUrlBlur;
    }

    public String getImageUrlClean ()
    {
        return imageUrlClean;
    }


    @Override
    public String toString() {
        return "BlurImage{" +
                "imageUrlBlur='" + imageUrlBlur + '\'' +
                ", imageUrlClean='" + imageUrlClean + '\'' +
                '}';
    }
}
