package NorteTro;

/** A message block holding raw content (see DerStructure). */
class ExtensionBlock extends DerStructure {
}
