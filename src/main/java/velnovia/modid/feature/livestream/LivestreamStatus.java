/*
 * The result of one live check: a live flag, a stream id, a title, and thumbnail and stream URLs.
 */
package velnovia.modid.feature.livestream;

public record LivestreamStatus(
        boolean live,
        String streamId,
        String title,
        String thumbnailUrl,
        String streamUrl) {

    public static LivestreamStatus offline() {
        return new LivestreamStatus(false, "", "", "", "");
    }
}
