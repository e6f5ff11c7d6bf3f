package com.melrolix.wandabrandreader;

/**
 * These are XML resource IDs with type byte 0x14, read through Resources.getXml.
 */
public final class R$xml {
  public static final int backup_rules = 0x7f140000;

  public static final int data_extraction_rules = 0x7f140001;

  public static final int network_security_config = 0x7f140003;

  public static final int provider_paths = 0x7f140004;

  private R$xml() {}
}
