/** Fonts, sprites and pictures: /fnt, /outfits, /images, splash and story pictures. */
class Art {
    static void write() throws Exception {
    }
}
