#!/usr/bin/perl
# Rewrites, in place, Android resources written for aapt2 (what AARs and today's apps ship) so that
# Debian's aapt v1, linking against Debian's framework-res.apk (API 29), compiles them.
#
# Usage: fix-res.pl RES_DIR|ANDROID_MANIFEST MAX_API ATTR_LIST
#   MAX_API:   API level of the framework-res.apk given to aapt -I (29 for Debian's android-framework-res)
#   ATTR_LIST: file with the names of the attributes that framework-res.apk defines (android:attr/...), one a line
# Uses only what perl-base ships (it is in every Debian; File::Find is not in it).
use strict;
use warnings;
use File::Path qw(rmtree);

my ($path, $max_api, $attr_list) = @ARGV;
die "usage: $0 RES_DIR|ANDROID_MANIFEST MAX_API ATTR_LIST\n" unless defined $attr_list;
my %fw_attr;
open my $al, '<', $attr_list or die "$attr_list: $!";
while (<$al>) { chomp; $fw_attr{$_} = 1 if length }
close $al;
sub known { exists $fw_attr{$_[0]} }

sub slurp { local $/; open my $f, '<', $_[0] or die "$_[0]: $!"; my $s = <$f>; close $f; $s }
sub spit  { open my $f, '>', $_[0] or die "$_[0]: $!"; print $f $_[1]; close $f }

# android:foo="..." as an XML attribute, foo unknown to framework-res.apk: drop it.
sub drop_unknown_xml_attrs { $_[0] =~ s{\s+android:(\w+)\s*=\s*"[^"]*"}{known($1) ? $& : ""}ge }

if (-f $path) {                       # a manifest: only the attribute rule applies
    my $s = slurp($path);
    spit($path, $s) if drop_unknown_xml_attrs($s);
    exit 0;
}
my $res = $path;

# 1. Folders for newer platforms (color-v31, values-v34, ...) name attributes and resources that
#    framework-res.apk lacks (android:lStar, @android:color/system_neutral1_600, ...): drop them.
opendir(my $dh, $res) or die "$res: $!";
for my $d (readdir $dh) {
    rmtree("$res/$d") if $d =~ /-v(\d+)(?:-|$)/ && $1 > $max_api;
}
closedir $dh;

my @xml;
sub walk {
    my $d = shift;
    opendir(my $h, $d) or die "$d: $!";
    for my $e (sort grep { $_ ne '.' && $_ ne '..' } readdir $h) {
        my $p = "$d/$e";
        if (-d $p) { walk($p) } elsif ($e =~ /\.xml$/) { push @xml, $p }
    }
    closedir $h;
}
walk($res);
my $is_values = qr{/values[^/]*/[^/]+\.xml$};

# 2. <macro name="m">value</macro> (aapt2 only, Material 1.6+): collect, drop, inline @macro/m.
my %macro;
for my $p (grep { $_ =~ $is_values } @xml) {
    my $s = slurp($p);
    next unless $s =~ /<macro\b/;
    while ($s =~ m{<macro\s+name="([^"]+)"\s*>(.*?)</macro>}gs) { $macro{$1} = $2 }
    $s =~ s{[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>[ \t]*\n?}{}gs;
    spit($p, $s);
}

for my $p (@xml) {
    my $s = slurp($p);
    my $o = $s;
    if (%macro) {
        for (1 .. 5) {                 # macros may name macros
            last unless $s =~ s{\@macro/([\w.]+)}{
                exists $macro{$1} ? $macro{$1} : die "$p: unknown macro $1\n"}ge;
        }
    }
    if ($p =~ $is_values) {
        # 3. <id name="x"/> short form (aapt2 only) -> <item type="id" name="x"/>
        $s =~ s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
        $s =~ s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
        # 4. <dimen>30%</dimen>, a fraction in a dimen (aapt v1: "Fraction types not allowed")
        $s =~ s{<dimen\s+name="([^"]+)"\s*>\s*(-?[\d.]+%p?)\s*</dimen>}
               {<item name="$1" type="dimen" format="fraction">$2</item>}g;
        # 5. format="..." on an android: attr in a declare-styleable (aapt v1: "already defined")
        $s =~ s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
        $s =~ s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
        # 6. android: attributes newer than framework-res.apk (android:lStar is API 31).
        #    In a declare-styleable, keep the R field Foo_android_lStar that library code reads
        #    (R.styleable.ColorStateListItem_android_lStar) by naming a local attr "android_lStar";
        #    in a style, drop the item.
        $s =~ s{<attr\s+name="android:(\w+)"\s*/>}{
            known($1) ? $& : "<attr name=\"android_$1\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>"}ge;
        $s =~ s{[ \t]*<item\s+name="android:(\w+)"\s*>.*?</item>[ \t]*\n?}{known($1) ? $& : ""}gse;
    } else {
        # 6b. the same as an XML attribute in layouts, drawables, colors...: drop it
        drop_unknown_xml_attrs($s);
        # 7. "@id/x" naming an id that a later "@+id/x" declares (aapt v1 fails, aapt2 accepts)
        $s =~ s{"\@id/}{"\@+id/}g;
    }
    spit($p, $s) if $s ne $o;
}
