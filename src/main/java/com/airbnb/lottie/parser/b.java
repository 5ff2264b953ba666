/*
 * Reads one shape object from a Lottie JSON stream and returns the content model for its "ty"
 * type, or null. It scans keys only until "ty" appears, keeping "d" if it came first and skipping
 * other keys. It then hands the same reader, still inside the object, to the parser picked by the
 * type. Whatever that parser leaves unread is drained and the object closed, so the caller's
 * reader stays on the next element.
 */
package com.airbnb.lottie.parser;

import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.model.content.ContentModel;
import com.airbnb.lottie.parser.moshi.JsonReader;
import com.airbnb.lottie.utils.Logger;

import java.io.IOException;

class b {

  /**
   * Index 0 is "ty" and index 1 is "d"; selectName returns -1 for any other key, which lands in
   * the default branch.
   */
  private static JsonReader.Options SHAPE_KEYS = JsonReader.Options.of("ty", "d");

  private b() {
  }

  @Nullable
  static ContentModel a(JsonReader reader, LottieComposition composition) throws IOException {
    String type = null;
    // Stays 2 when "d" is absent or follows "ty", because the scan stops at "ty"; only the "el"
    // branch uses it.
    int fillType = 2;
    reader.beginObject();
    // Stop reading keys as soon as the shape type is known; the rest is read by the shape's parser.
    outer:
    while (reader.hasNext()) {
      switch (reader.selectName(SHAPE_KEYS)) {
        case 0:
          type = reader.nextString();
          break outer;
        case 1:
          fillType = reader.nextInt();
          break;
        default:
          reader.skipName();
          reader.skipValue();
      }
    }

    if (type == null) {
      return null;
    }

    ContentModel model = null;
    switch (type) {
      case "gr":
        model = q.a(reader, composition);
        break;
      case "st":
        model = s.a(reader, composition);
        break;
      case "gs":
        model = f.a(reader, composition);
        break;
      case "fl":
        model = p.a(reader, composition);
        break;
      case "gf":
        model = e.a(reader, composition);
        break;
      case "tr":
        model = AnimatableTransformParser.parse(reader, composition);
        break;
      case "sh":
        model = r.a(reader, composition);
        break;
      case "el":
        model = a.a(reader, composition, fillType);
        break;
      case "rc":
        model = n.a(reader, composition);
        break;
      case "tm":
        model = t.a(reader, composition);
        break;
      case "sr":
        model = m.a(reader, composition);
        break;
      case "mm":
        model = k.a(reader);
        composition.addWarning("Animation contains merge paths. Merge paths are only " +
            "supported on KitKat+ and must be manually enabled by calling " +
            "enableMergePathsForKitKatAndAbove().");
        break;
      case "rp":
        model = o.a(reader, composition);
        break;
      // An unknown type leaves model null, but the drain below still runs, so the stream stays
      // aligned.
      default:
        Logger.warning("Unknown shape type " + type);
    }

    while (reader.hasNext()) {
      reader.skipValue();
    }
    reader.endObject();

    return model;
  }
}
